/*
 * Fires the push service's notification-opened broadcast, with its JSON extra, at the app's own
 * package. It then idles the main looper so the manifest's receiver runs, and reads which activity
 * Robolectric recorded as started. The JSON's skipType chooses the page and orderId becomes its
 * numeric id. A missing orderId or an unknown skipType starts nothing.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.jpush

import android.content.Intent
import android.os.Looper
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.OrderDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.NewsDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.AppHost

/** A tapped push notification, delivered as the push service delivers it: a broadcast to the manifest's receiver. */
@RunWith(RobolectricTestRunner::class)
class MyReceiverTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Returns null when the receiver started no activity for this broadcast.
     */
    private fun open(extra: String): Intent? {
        app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.packageName)
                .putExtra("cn.jpush.android.EXTRA", extra))
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun tappedNotificationOpensThePageItsSkipTypeNames() {
        // Only the first test needs the stub server and a running app. Stopping the server in
        // finally frees it even when an assert fails.
        val server = AppHost.startServer()
        try {
            AppHost.startApp()
            val news = open("""{"skipType":"4","orderId":"7"}""")!!
            assertEquals(NewsDetailActivity::class.java.name, news.component!!.className)
            assertEquals(7, news.getIntExtra("ID", 0))
            // the order page reads its id as a number
            val order = open("""{"skipType":"2","orderId":"12"}""")!!
            assertEquals(OrderDetailActivity::class.java.name, order.component!!.className)
            // Launching the page from the recorded intent and reading its orderId checks that the
            // string "12" ends up as the number 12.
            assertEquals(12, AppHost.launch(OrderDetailActivity::class.java, order).orderId)
        } finally {
            server.stop()
        }
    }

    @Test
    fun blankOrderOrUnknownSkipTypeOpensNothing() {
        // This test runs without a server or a started app; both inputs must be dropped before any
        // request.
        assertNull(open("""{"skipType":"4"}"""))
        assertNull(open("""{"skipType":"9","orderId":"1"}"""))
    }
}
