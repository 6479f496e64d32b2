/*
 * A View callback that only dismisses the BottomDialog given at construction. The View it receives
 * is ignored.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.view.View

import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

class ConfirmDeductionOrderActivityShowDeductionDialog2 constructor(private val bottomDialog: BottomDialog) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        bottomDialog.dismiss()
    }
}
