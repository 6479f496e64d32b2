/*
 * Drives the masters tab of MainActivity under Robolectric against a local ApiServer, covering
 * category browsing, subscribing, following a master and the login gate. Each test gets a fresh
 * server from start, and stop shuts it down afterwards. logIn must run before mastersTab so that
 * the app opens with that account. mastersTab opens the tab and waits for its categories, and the
 * tests then follow the activities that taps start and compare the visible texts. Where a reload
 * on return is needed, the tests call the fragment's onResume by hand.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.SkillDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost

/** The masters tab's craft categories: browse, open one, subscribe, follow its masters. */
@RunWith(RobolectricTestRunner::class)
class MasterSkillTest {

    /**
     * Set by start before every test and stopped after it, so no account or subscription carries
     * over into the next test.
     */
    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    /**
     * Starts the app, switches to the masters tab and returns the activity with the
     * MasterFragment's view. The test fails unless 青花瓷 shows within waitFor's limit, so callers
     * can tap categories straight away.
     */
    private fun mastersTab(): Pair<MainActivity, View> {
        val main = AppHost.startApp()
        main.findViewById<View>(R.id.master).performClick()
        val page = main.supportFragmentManager.fragments.first { it is MasterFragment }.view!!
        assertTrue(AppHost.waitFor { "青花瓷" in AppHost.visibleTexts(page) })
        return main to page
    }

    @Test
    fun browseCategoriesAndSubscribeOne() {
        AppHost.logIn(server, "13800120001")
        val (main, page) = mastersTab()
        // The first three visible texts are dropped, and the rest must match this list exactly and
        // in order, with 陶瓷 expected twice.
        assertEquals(listOf("陶瓷", "刺绣", "陶瓷", "青花瓷", "紫砂"), AppHost.visibleTexts(page).drop(3))
        AppHost.tapText(page, "青花瓷")
        val detail = AppHost.follow(main) as SkillDetailActivity
        assertTrue(AppHost.waitFor { "订阅" in AppHost.visibleTexts(detail) })
        // The tap goes to the decor view because the detail screen is a separate activity, not a
        // view inside the tab.
        AppHost.tapText(detail.window.decorView, "订阅")
        assertTrue(AppHost.waitFor { "已订阅" in AppHost.visibleTexts(detail) })
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast())
        // back on the tab, my subscriptions lead the list and can be removed in edit mode
        detail.finish()
        // onResume is called by hand on the MasterSkillFragment nested in MasterFragment. This
        // stands in for the return to the tab, so the fragment reloads and lists the new
        // subscription.
        main.supportFragmentManager.fragments.first { it is MasterFragment }.childFragmentManager.fragments
            .first { it is MasterSkillFragment }.onResume()
        assertTrue(AppHost.waitFor { "我的订阅" in AppHost.visibleTexts(page) })
        AppHost.tapText(page, "编辑")
        // In edit mode the × removes the subscription just made, which empties 我的订阅 and gives the
        // cancel toast.
        AppHost.tapText(page, "×")
        assertTrue(AppHost.waitFor { "我的订阅" !in AppHost.visibleTexts(page) })
        assertEquals("已取消订阅", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aChosenCategoryStaysSelectedOnResuming() {
        AppHost.logIn(server, "13800120001")
        // subscribed to 青花瓷 before
        OkHttpClient().newCall(Request.Builder().url(server.url() + "/app/api/v5/master/subscribeCommodityKind?id=11&subscribe=1")
            .header("Authorization", HawkUtils.getPersonal()!!.token).build()).execute().close()
        val (main, page) = mastersTab()
        // The subscription was made on the server with the token HawkUtils stored at logIn, before
        // the tab opened, so the first load already lists it and shows 编辑.
        assertTrue(AppHost.waitFor { "编辑" in AppHost.visibleTexts(page) })
        // the tab's second load, on becoming visible, lands before the user picks
        AppHost.settle()
        AppHost.tapText(page, "刺绣")
        assertTrue(AppHost.waitFor { "苏绣" in AppHost.visibleTexts(page) })
        main.supportFragmentManager.fragments.first { it is MasterFragment }.childFragmentManager.fragments
            .first { it is MasterSkillFragment }.onResume()
        // the reload's answers in turn: the categories, the subscriptions, the chosen category's crafts
        repeat(3) { AppHost.settle() }
        // After the reload, the chosen category's crafts still show and the subscription list with
        // its 编辑 does not, so the choice survived onResume.
        assertTrue("苏绣" in AppHost.visibleTexts(page))
        assertFalse("编辑" in AppHost.visibleTexts(page))
    }

    @Test
    fun followAMasterOfACategory() {
        AppHost.logIn(server, "13800120001")
        val (main, page) = mastersTab()
        AppHost.tapText(page, "青花瓷")
        val detail = AppHost.follow(main)
        assertTrue(AppHost.waitFor { "王青山" in AppHost.visibleTexts(detail) })
        AppHost.tapText(detail.window.decorView, "关注")
        assertTrue(AppHost.waitFor { "已关注" in AppHost.visibleTexts(detail) })
        // The follower count is matched as one text, with its two spaces.
        assertTrue("粉丝  121" in AppHost.visibleTexts(detail))
        AppHost.tapText(detail.window.decorView, "王青山")
        assertTrue(AppHost.follow(detail) is NewMasterDetailActivity)
    }

    @Test
    fun subscribingLoggedOutOpensLogin() {
        // There is no logIn here, so the app runs without an account.
        val (main, page) = mastersTab()
        AppHost.tapText(page, "紫砂")
        val detail = AppHost.follow(main)
        assertTrue(AppHost.waitFor { "订阅" in AppHost.visibleTexts(detail) })
        AppHost.tapText(detail.window.decorView, "订阅")
        // The opened screen is checked by the simple name of its class.
        assertEquals("LoginActivity", AppHost.follow(detail).javaClass.simpleName)
    }
}
