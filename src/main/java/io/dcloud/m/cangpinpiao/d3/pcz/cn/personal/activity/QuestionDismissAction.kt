/*
 * A (View) -> Unit click handler that dismisses the held MidDialog, whatever view was clicked.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog

class QuestionDismissAction(private val questionDialog: MidDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        questionDialog.dismiss()
    }
}
