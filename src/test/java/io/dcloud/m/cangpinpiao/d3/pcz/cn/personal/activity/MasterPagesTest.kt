package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MasterFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost

/** Masters from Home: the list, a master's homepage with its tabs, follow; then the 关注 feed. */
@RunWith(RobolectricTestRunner::class)
class MasterPagesTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    /** Home's 大师 entry -> the masters list -> a master's homepage, followed. */
    private fun followFromTheList(name: String): android.app.Activity {
        val main = AppHost.startApp()
        main.findViewById<View>(R.id.ll_master).performClick()
        val list = AppHost.follow(main) as MasterListActivity
        assertTrue(AppHost.waitFor { name in AppHost.visibleTexts(list) })
        AppHost.tapText(list.window.decorView, name)
        val home = AppHost.follow(list)
        assertTrue(AppHost.waitFor { "关注" in AppHost.visibleTexts(home) })
        AppHost.clickText(home, "关注")
        assertTrue(AppHost.waitFor { "私聊" in AppHost.visibleTexts(home) })
        return home
    }

    @Test
    fun browseMastersAndFollowOne() {
        AppHost.logIn(server, "13800120002")
        val home = followFromTheList("王青山")
        val texts = AppHost.visibleTexts(home)
        assertTrue(texts.containsAll(listOf("王青山", "位置：江西景德镇", "了解大师", "代表作品", "青花瓷的前世今生")))
        assertEquals("121", texts[texts.indexOf("粉丝") - 1])
        // unfollow asks first
        home.findViewById<View>(R.id.fl_gray_btn).performClick()
        AppHost.clickText(home, "私聊")
        assertEquals("私聊功能暂未开放", ShadowToast.getTextOfLatestToast())
        home.findViewById<View>(R.id.fl_gray_btn).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(AppHost.waitFor { "关注" in AppHost.visibleTexts(home) })
        assertEquals("120", AppHost.visibleTexts(home).let { it[it.indexOf("粉丝") - 1] })
    }

    @Test
    fun followedMastersFeedTheFocusTab() {
        AppHost.logIn(server, "13800120002")
        followFromTheList("王青山").finish()
        val main = AppHost.startApp()
        main.findViewById<View>(R.id.master).performClick()
        val page = main.supportFragmentManager.fragments.first { it is MasterFragment }.view!!
        AppHost.tapText(page, "关注")
        assertTrue(AppHost.waitFor { "拉坯视频" in AppHost.visibleTexts(page) })
        AppHost.tapText(page, "拉坯视频")
        assertEquals("MasterAppreciateDetailActivity", AppHost.follow(main).javaClass.simpleName)
    }
}
