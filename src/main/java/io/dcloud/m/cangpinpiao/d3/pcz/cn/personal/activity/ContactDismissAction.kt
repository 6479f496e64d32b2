/*
 * A (View) -> Unit click handler that dismisses the held BottomDialog, whatever view was clicked.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

class ContactDismissAction(private val contactDialog: BottomDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        contactDialog.dismiss()
    }
}
