/*
 * Click handler that only dismisses the MidDialog it was built with.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog

class OrderDetailActivityShowConfirmDialogLambda(private val confirmDialog: MidDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        confirmDialog.dismiss()
    }


}
