/*
 * Opens the contact sheet from Settings and checks both of its ways out. The hotline must start an
 * ACTION_CALL intent with the number, and the online service must open CustomerServiceActivity
 * with its chat page loaded in a WebView.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.ApiServer
import stub.server.AppHost

/** Contacting customer service from Settings: the hotline opens the dialer, the online service its chat page. */
@RunWith(RobolectricTestRunner::class)
class CustomerServiceTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun callTheHotlineAndOpenTheOnlineChat() {
        AppHost.logIn(server, "13800138310")
        val main = AppHost.mineTab()
        AppHost.tapText(main, "设置")
        val setting = AppHost.follow(main) as SettingActivity
        AppHost.tapText(setting, "联系客服")
        // The contact sheet is the newest dialog. Its decor view is where its texts are tapped.
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        // Granted before the tap because ACTION_CALL needs CALL_PHONE.
        shadowOf(AppHost.app).grantPermissions(Manifest.permission.CALL_PHONE)
        AppHost.tapText(sheet, "客服电话：400-000-0000")
        var call: Intent? = null
        // nextStartedActivity consumes the intent it returns, so it is kept in call for the
        // asserts.
        assertTrue(AppHost.waitFor { call = shadowOf(setting).nextStartedActivity; call != null })
        assertEquals(Intent.ACTION_CALL, call!!.action)
        assertEquals(Uri.parse("tel:400-000-0000"), call!!.data)

        AppHost.tapText(sheet, "在线客服")
        val chat = AppHost.follow(setting) as CustomerServiceActivity
        assertTrue("联系在线客服" in AppHost.visibleTexts(chat))
        // lastLoadedUrl comes from the shadowed WebView. The URL is also the assert's message, so
        // a failure shows what actually loaded.
        val page = shadowOf(chat.findViewById<WebView>(R.id.webview)).lastLoadedUrl
        assertTrue(page, page.startsWith("https://temp-chat.mstatik.com/widget/standalone.html"))
    }
}
