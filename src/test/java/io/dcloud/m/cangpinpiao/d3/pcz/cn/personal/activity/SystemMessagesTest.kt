/*
 * Checks the system message list reached from the Mine tab's 消息通知 entry against the user's
 * messages as the server holds them. Two messages are unread at the start. Opening the list marks
 * them read on the server, and a long press on a row reveals its delete control. Deleting removes
 * the message both on screen and on the server. Returning to MainActivity reloads Mine, which then
 * hides the unread badge.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import android.widget.TextView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MyFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.NewsEndpoints

/** System messages from the Mine tab's 消息通知: the unread badge, the list read on opening, delete by a long press. */
@RunWith(RobolectricTestRunner::class)
class SystemMessagesTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
        HawkUtils.openOnePage()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun messagesAreReadOnOpeningAndOneIsDeletedByALongPress() {
        val user = AppHost.logIn(server, "13733330001")
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        val mine = main.supportFragmentManager.fragments.first { it is MyFragment }.requireView()
        val badge = mine.findViewById<TextView>(R.id.tv_notice_num)
        // The badge shows the unread count, two before the list is opened.
        assertTrue(AppHost.waitFor { badge.isShown && badge.text == "2" })
        AppHost.tapText(mine, "消息通知")
        val list = AppHost.follow(main)
        // the text's markup is shown as styling
        fun texts() = AppHost.visibleTexts(list).map { it.trim() }
        assertTrue(AppHost.waitFor { texts().containsAll(listOf("消息", "系统维护通知", "实名认证审核通过", "2023-03-14 18:00:00", "您的实名认证已通过，可以发布转让了。")) })
        // Opening the list is enough to set every message's readed flag to 1 on the server.
        assertTrue(AppHost.waitFor { NewsEndpoints.messages(server, user).all { it["readed"].asInt == 1 } })
        // a long press on the message shows its delete control, which deletes it
        var row: View = list.findViewById<View>(R.id.recyclerView).let { recycler ->
            fun find(v: View): View? = if (v is TextView && v.text.toString().trim() == "您的实名认证已通过，可以发布转让了。") v
                else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
            // A recursive search finds the text view holding the message body; if the text is
            // absent, the test fails on the null.
            find(recycler)!!
        }
        // The text view itself does not take long clicks, so the loop climbs to the nearest
        // long-clickable ancestor, which is the row.
        while (!row.isLongClickable) row = row.parent as View
        row.performLongClick()
        assertTrue(AppHost.waitFor { "删除" in texts() })
        AppHost.tapText(list, "删除")
        assertTrue(AppHost.waitFor { "实名认证审核通过" !in texts() })
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // Only the other message is left on the server.
        assertEquals(listOf("系统维护通知"), NewsEndpoints.messages(server, user).map { it["title"].asString })
        assertTrue("系统维护通知" in texts())
        // back on Mine the page reloads: nothing unread
        list.finish()
        // The list is finished first, then returnResult hands its result back to MainActivity
        // before the badge is checked.
        AppHost.returnResult(main, list)
        assertTrue(AppHost.waitFor { !badge.isShown })
    }
}
