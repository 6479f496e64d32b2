/*
 * Dismisses the held bottom dialog when invoked from a coroutine; the view argument is ignored.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View

import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

internal class DismissMyLinkDialog(private val dialog: BottomDialog) {

    suspend operator fun invoke(view: View?) {
        dialog.dismiss()
    }

}
