/*
 * Dismisses the bottom dialog passed in at construction whenever the bound view is clicked.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

/**
 * 点击关闭弹框
 */
class DismissClickHandler(private val ticketDetailDialog: BottomDialog) {
    fun onClick(view: View) {
        ticketDetailDialog.dismiss()
    }
}
