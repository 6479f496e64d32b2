/*
 * Click handler, written as a function object, that dismisses the bottom dialog it was built with,
 * whatever view was clicked.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

internal class BigOrderDetailGoodInfoDismissAction1(private val goodInfoDialog: BottomDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        goodInfoDialog.dismiss()
    }

}
