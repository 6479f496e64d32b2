/*
 * Opens the storage-fee popup through an XPopup builder on a bare activity. It checks that the
 * popup attaches to that activity's window, shows the given fee per ticket per day, and detaches
 * after its close button is tapped. A plain Application is configured, so the app's own start-up
 * code never runs.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The storage-fee tips popup, opened the way the order screen opens it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TipsPopupTest {
    @Test
    fun showsTheFeeOverTheScreenAndTheCloseButtonDismissesIt() {
        // A plain Activity is enough here, since the popup only needs a window to attach to.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val popup = XPopup.Builder(activity.applicationContext)
            .popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true)
            .asCustom(TipsPopup("0.5", activity))
            .show()

        assertTrue(popup.isShow)
        // The builder gets the application context, yet the popup sits in the activity's decor
        // view because the activity is also passed to the popup.
        assertSame(activity.window.decorView, popup.parent)
        assertEquals("2、寄存将产生仓储费，0.5/张/天", popup.findViewById<TextView>(R.id.handing_fee).text.toString())

        popup.findViewById<View>(R.id.close_iamge).performClick()
        // Dismissal finishes on the main looper, so the looper is idled before the closed state is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(popup.isShow)
        assertNull(popup.parent)
    }
}
