/*
 * Click handler that opens CommentActivity through Anko with the order id as the "ID" extra. It
 * uses TO_COMMENT as the request code so the activity can match the returned result.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.OrderDetailInfo
import org.jetbrains.anko.startActivityForResult

class OrderDetailActivityRefreshPageLambda4(private val thisApply: OrderDetailInfo, private val activity: OrderDetailActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.startActivityForResult<CommentActivity>(activity.TO_COMMENT, "ID" to thisApply.orderId)
    }

}
