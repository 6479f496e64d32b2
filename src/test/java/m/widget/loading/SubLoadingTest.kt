/*
 * Shows the wait dialog from SubLoading.simghowWaitDialog over a Robolectric activity, then checks
 * its tip text, a window of 180 by 100 dp turned to pixels, and that LoadingDialog.closeDialog
 * hides it.
 */
package m.widget.loading

import android.app.Activity
import android.app.Application
import android.widget.TextView
import m.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The "加载中..." dialog that BaseActivity and TicketBaseActivity show while a request runs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubLoadingTest {

    @Test
    fun showsTheMessageInAFixedBoxAndClosesOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = SubLoading.simghowWaitDialog(activity, "加载中...", false, true)

        assertTrue(dialog.isShowing)
        assertEquals("加载中...", dialog.findViewById<TextView>(R.id.tipTextView).text.toString())
        val density = activity.resources.displayMetrics.density
        // The added 0.5 rounds to the nearest pixel: at density 2.625, 180 dp is 472.5, and (472.5
        // + 0.5) truncates to 473.
        assertEquals((180 * density + 0.5f).toInt(), dialog.window!!.attributes.width)
        assertEquals((100 * density + 0.5f).toInt(), dialog.window!!.attributes.height)

        LoadingDialog.closeDialog(dialog)
        assertFalse(dialog.isShowing)
        // Closing again, and closing null, must not throw, or the test fails.
        SubLoading.closeDialog(dialog)
        SubLoading.closeDialog(null)
    }
}
