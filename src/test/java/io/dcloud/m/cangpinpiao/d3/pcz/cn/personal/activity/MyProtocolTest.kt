/*
 * Checks My agreements from Settings for a freshly registered user. The list must hold the
 * agreements signed on registering, each with a first-signed time equal to the user's creation
 * time. It must hold no purchase agreement, since no order was placed. A keyword search narrows
 * the list, and the remaining agreement opens a web activity whose CONTENT extra carries the
 * agreement's HTML.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import android.widget.EditText
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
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

/** My agreements from Settings: those signed on registering, searched by name, opened as a page. */
@RunWith(RobolectricTestRunner::class)
class MyProtocolTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun searchAndOpenASignedAgreement() {
        val user = AppHost.logIn(server, "13900001111")
        val main = AppHost.mineTab()
        AppHost.tapText(main, "设置")
        val setting = AppHost.follow(main) as SettingActivity
        AppHost.tapText(setting, "我的协议")
        val protocols = AppHost.follow(setting) as MyProtocolActivity
        // The list loads from the server, so the test waits for one entry before reading them all.
        assertTrue(AppHost.waitFor { "隐私政策" in AppHost.onScreenTexts(protocols) })
        val texts = AppHost.onScreenTexts(protocols)
        // The first-signed label is built from the server user's createTime, so the two must match
        // exactly.
        assertTrue(texts.containsAll(listOf("用户服务协议", "首次签订于" + user.createTime)))
        assertFalse("no order placed, so no purchase agreement", "藏品票购买协议" in texts)

        protocols.findViewById<EditText>(R.id.edt_keyword).setText("隐私")
        AppHost.tapText(protocols, "搜索")
        // After the search, agreements whose names lack the keyword must drop out of the list.
        assertTrue(AppHost.waitFor { "用户服务协议" !in AppHost.onScreenTexts(protocols) })
        assertTrue("隐私政策" in AppHost.onScreenTexts(protocols))
        AppHost.tapText(protocols, "隐私政策")
        val page = AppHost.follow(protocols) as WebActivity
        // The page receives the agreement body as HTML in its CONTENT extra.
        assertEquals("<p>我们仅为提供服务收集必要的个人信息。</p>", page.intent.getStringExtra("CONTENT"))
    }
}
