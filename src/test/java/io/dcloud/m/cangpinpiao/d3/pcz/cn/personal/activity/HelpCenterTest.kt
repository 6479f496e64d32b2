/*
 * Drives the help centre through the stub server and app host. Each test starts a fresh server and
 * walks from the bottom bar's Mine tab through Settings into the help centre, then taps texts and
 * follows the activity each tap starts. The rule test checks that a rule opens a web page whose
 * URL extra carries the rule query. The two FAQ tests check that catalogue groups open one at a
 * time: opening one group hides the other group's questions, whichever group is opened first.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.HtmlWebActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ApiServer
import stub.server.AppHost

/** The help centre from Settings: the operator's platform rules open as pages. */
@RunWith(RobolectricTestRunner::class)
class HelpCenterTest {

    /**
     * Set anew in start before every test and stopped in stop, so no test sees state left by
     * another.
     */
    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    /**
     * Each follow takes the activity started by the tap just before it, so the taps must run in
     * this order: bottom bar, Settings, help centre. The casts fail the test if a tap opened some
     * other screen.
     */
    private fun helpCentre(): HelpCenterActivity {
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        AppHost.tapText(main, "设置")
        val setting = AppHost.follow(main) as SettingActivity
        AppHost.tapText(setting, "帮助中心")
        return AppHost.follow(setting) as HelpCenterActivity
    }

    @Test
    fun readAPlatformRule() {
        val help = helpCentre()
        // Both rule titles arrive from the server, so the test waits for them before tapping one.
        assertTrue(AppHost.waitFor { AppHost.onScreenTexts(help).containsAll(listOf("藏品票交易规则", "实名认证规则")) })
        AppHost.tapText(help, "藏品票交易规则")
        val page = AppHost.follow(help) as HtmlWebActivity
        assertTrue("平台规则" in AppHost.visibleTexts(page))
        // The !! fails the test outright if the page was started without a URL extra.
        assertTrue(page.intent.getStringExtra("URL")!!.contains("apiType=rule&title=1&id=1"))
    }

    /** Waits, the window drawn frame by frame as a device does (the pager scrolls to its page only as it is drawn), until [texts] are on screen. */
    private fun onScreen(activity: Activity, vararg texts: String): Boolean {
        val root = activity.window.decorView
        // Bitmap.createBitmap throws for a zero width or height, so the window must already be
        // laid out when this runs.
        val frame = Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888))
        return AppHost.waitFor {
            // Each poll draws one frame before reading the texts, which is what lets the pager's
            // scroll advance from one poll to the next.
            root.draw(frame)
            AppHost.onScreenTexts(activity).containsAll(texts.toList())
        }
    }

    @Test
    fun readAnAnswerOfTheFaq() {
        val help = helpCentre()
        AppHost.tapText(help, "常见问题")
        assertTrue(onScreen(help, "账户问题", "订单问题"))
        // a catalogue opens its questions, one at a time
        AppHost.tapText(help, "账户问题")
        assertTrue(onScreen(help, "如何修改绑定手机号？"))
        AppHost.tapText(help, "订单问题")
        // The first group's question must vanish as the second group's question appears, which
        // shows that only one group is open at a time.
        assertTrue(AppHost.waitFor { "如何修改绑定手机号？" !in AppHost.onScreenTexts(help) && "多久发货？" in AppHost.onScreenTexts(help) })
        AppHost.tapText(help, "多久发货？")
        val page = AppHost.follow(help) as HtmlWebActivity
        assertTrue("常见问题" in AppHost.visibleTexts(page))
        // The tapped question's page must carry the FAQ-by-catalogue query string in its URL
        // extra.
        assertTrue(page.intent.getStringExtra("URL")!!.contains("apiType=listFaqByFaqCatalogId&title=1&id=2&faqCatalogId=2"))
    }

    @Test
    fun aGroupAboveTheOpenOneOpensAlone() {
        val help = helpCentre()
        AppHost.tapText(help, "常见问题")
        assertTrue(onScreen(help, "账户问题", "订单问题"))
        AppHost.tapText(help, "订单问题")
        assertTrue(onScreen(help, "多久发货？"))
        AppHost.tapText(help, "账户问题")
        // Opening a group above the open one must also close the lower one, the reverse order of
        // readAnAnswerOfTheFaq.
        assertTrue(AppHost.waitFor { "多久发货？" !in AppHost.onScreenTexts(help) && "如何修改绑定手机号？" in AppHost.onScreenTexts(help) })
    }
}
