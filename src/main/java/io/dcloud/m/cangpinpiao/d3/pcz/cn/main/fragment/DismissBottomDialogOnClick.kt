/*
 * Click handler, usable as a (View) -> Unit, that dismisses the held bottom dialog whatever view
 * was clicked.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View

import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

internal class DismissBottomDialogOnClick(private val dialog: BottomDialog) : ((View) -> Unit) {
    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
