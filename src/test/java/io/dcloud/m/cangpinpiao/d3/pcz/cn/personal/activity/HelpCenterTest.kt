package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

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

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun readAPlatformRule() {
        val main = AppHost.startApp()
        AppHost.tapText(main.findViewById<View>(R.id.ll_bottom_bar), "我的")
        AppHost.tapText(main, "设置")
        val setting = AppHost.follow(main) as SettingActivity
        AppHost.tapText(setting, "帮助中心")
        val help = AppHost.follow(setting) as HelpCenterActivity
        assertTrue(AppHost.waitFor { AppHost.onScreenTexts(help).containsAll(listOf("藏品票交易规则", "实名认证规则")) })
        AppHost.tapText(help, "藏品票交易规则")
        val page = AppHost.follow(help) as HtmlWebActivity
        assertTrue("平台规则" in AppHost.visibleTexts(page))
        assertTrue(page.intent.getStringExtra("URL")!!.contains("apiType=rule&title=1&id=1"))
    }
}
