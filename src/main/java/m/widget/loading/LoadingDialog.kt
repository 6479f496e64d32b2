/*
 * Thin pass-throughs to SubLoading for opening the loading dialog with a message and closing a
 * possibly null one.
 */
package m.widget.loading

import android.app.Dialog
import android.content.Context

/**
 * The blocking loading dialog: SubLoading's spinner and message on a transparent window, closed
 * only by the code.
 */
object LoadingDialog {

    fun createLoadingDialog(context: Context, msg: String): Dialog = SubLoading.simghowWaitDialog(context, msg, true, false)

    fun closeDialog(dialog: Dialog?) = SubLoading.closeDialog(dialog)
}
