/*
 * Checks the circulation hall for a logged-in user. hallDetail() starts the app, switches to the
 * 流通大厅 tab and opens a ticket's TransDetailActivity from that tab's own page. One test reads the
 * header, follows the ticket and opens the 组合 tab. The other seeds the user's follow set directly,
 * opens the watch-list and unfollows. Follow state is read on the server side through
 * CirculationEndpoints.of(server).follows, keyed by user id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransHallFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ApiServer
import stub.server.AppHost
import stub.server.CirculationEndpoints

/** A circulating ticket's detail (header, four tabs, chart) and the watch-list, for a logged-in user. */
@RunWith(RobolectricTestRunner::class)
class TransDetailTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    private fun hallDetail(): TransDetailActivity {
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "流通大厅")
        // the tab's own page: the other tabs stay laid out beside it and may show the same name
        val hall = main.supportFragmentManager.fragments.first { it is TransHallFragment }.view!!
        assertTrue(AppHost.waitFor { "青花缠枝莲纹瓶" in AppHost.visibleTexts(hall) })
        AppHost.tapText(hall, "青花缠枝莲纹瓶")
        return AppHost.follow(main) as TransDetailActivity
    }

    @Test
    fun detailShowsTheMarketAndTheListingsAndFollows() {
        val user = AppHost.logIn(server, "13900000001")
        val detail = hallDetail()
        assertTrue(AppHost.shows(detail, "青花缠枝莲纹瓶", "编号0101", "¥120.00/张"))
        assertTrue("王瓷青|国家级工艺大师" in AppHost.visibleTexts(detail))
        AppHost.tapText(detail, "关注")
        // The tap is checked on the server: ticket 101 must join this user's follow set.
        assertTrue(AppHost.waitFor { CirculationEndpoints.of(server).follows[user.userId]?.contains(101) == true })
        AppHost.tapText(detail, "组合")
        assertTrue(AppHost.waitFor { "【组合】1张" in AppHost.visibleTexts(detail) })
    }

    @Test
    fun watchListShowsFollowedTicketsAndUnfollows() {
        val user = AppHost.logIn(server, "13900000002")
        // Seeded before startApp so the watch-list loads with ticket 102 already followed, without
        // going through the UI.
        CirculationEndpoints.of(server).follows[user.userId] = linkedSetOf(102)
        val main = AppHost.startApp()
        main.findViewById<View>(R.id.iv_trans_focus).performClick()
        val focus = AppHost.follow(main) as TransFocusActivity
        assertTrue(AppHost.shows(focus, "《苏绣百鸟图》"))
        AppHost.tapText(focus, "取消关注")
        assertTrue(AppHost.waitFor { "《苏绣百鸟图》" !in AppHost.visibleTexts(focus) })
        // Unfollowing the only ticket leaves an empty set under the user's key, not a missing key.
        assertEquals(emptySet<Int>(), CirculationEndpoints.of(server).follows[user.userId])
        // An empty watch-list shows the 暂无数据 placeholder.
        assertTrue("暂无数据" in AppHost.visibleTexts(focus))
    }
}
