/*
 * Closes the contact bottom dialog whenever it is invoked; the clicked view is ignored.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.view.View

import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

class ContactDialogDismissHandler(private val contactDialog: BottomDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        contactDialog.dismiss()
    }
}
