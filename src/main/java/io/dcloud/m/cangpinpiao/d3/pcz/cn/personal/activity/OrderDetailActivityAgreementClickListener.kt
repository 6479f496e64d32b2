/*
 * When an agreement name is tapped, opens that agreement's systemText in WebActivity, using the
 * activity held by the owning agreement callback.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AgreementInfoItem

class OrderDetailActivityAgreementClickListener(
        private val agreementInfoItem: AgreementInfoItem,
        private val outer: OrderDetailActivityAgreementCallback
) : View.OnClickListener {
    override fun onClick(view: View) {
        WebActivity.launch(outer.activity, agreementInfoItem.systemText)
    }
}
