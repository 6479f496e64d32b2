/*
 * Click handler that dismisses the middle dialog it holds, whichever view triggered it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog

internal class BigOrderDetailOfflineDismissAction(private val midDialog: MidDialog) : (View) -> Unit {
    override fun invoke(it: View) {
        midDialog.dismiss()
    }
}
