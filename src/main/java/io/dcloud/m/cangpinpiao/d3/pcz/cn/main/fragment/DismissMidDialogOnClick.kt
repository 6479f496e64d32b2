/*
 * Click handler, usable as a (View) -> Unit, that dismisses the held mid dialog whatever view was
 * clicked.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View

import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog

internal class DismissMidDialogOnClick(private val dialog: MidDialog) : ((View) -> Unit) {
    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
