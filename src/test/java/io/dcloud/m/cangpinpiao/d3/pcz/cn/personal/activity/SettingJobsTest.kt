/*
 * Drives the settings screen end to end under Robolectric against a local ApiServer that is
 * started before each test and stopped after it. Each test logs a user in, marks the first start
 * done and launches SplashActivity. It then follows the activities that open, from MainActivity's
 * Mine tab into SettingActivity. One test logs out and checks both the local session and the
 * server's refusal of the old token. The other walks the feedback form from empty to submitted and
 * reads the entry the server stored.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.splash.SplashActivity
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

/** Settings from the Mine tab: log out, send feedback. */
@RunWith(RobolectricTestRunner::class)
class SettingJobsTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun logOutFromSettings() {
        AppHost.logIn(server, "13800138000")
        // The token is read before logging out, because logging out clears the stored user and the
        // token is still needed afterwards to query the server.
        val token = HawkUtils.getPersonal()!!.token
        // With the first start marked done, the splash goes straight to MainActivity instead of
        // the guide, as StartChainTest shows.
        HawkUtils.setStartStatus()
        HawkUtils.openOnePage()
        AppHost.grantStartPermissions()
        val main = AppHost.follow(AppHost.launch(SplashActivity::class.java)) as MainActivity
        val bar = main.findViewById<LinearLayout>(R.id.ll_bottom_bar)
        // Child 5 of the bottom bar is the tab that shows the logged-in user, here as the phone
        // number with its middle four digits masked.
        bar.getChildAt(5).performClick()
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(main).contains("138****8000") })
        main.findViewById<View>(R.id.ll_setting).performClick()
        val setting = AppHost.follow(main) as SettingActivity
        AppHost.clickText(setting, "退出登录")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == "退出登录成功" })
        // Logging out removes the stored user from Hawk, so getPersonal returns null.
        assertEquals(null, HawkUtils.getPersonal())
        // The server no longer takes the old token.
        val answer = OkHttpClient().newCall(Request.Builder().url(server.url() + "/app/homepage/getHomepageInfo")
                .header("Authorization", token).build()).execute().body()!!.string()
        // The response body is passed as the failure message so a wrong answer is visible; the
        // server sends the code as a quoted string.
        assertTrue(answer, answer.contains("\"code\":\"401\""))
        // Once the settings screen's result reaches MainActivity, reopening the same tab shows the
        // login prompt instead of the user.
        AppHost.returnResult(main, setting)
        bar.getChildAt(5).performClick()
        assertTrue(AppHost.visibleTexts(main).contains("去登录"))
    }

    @Test
    fun sendFeedbackFromSettings() {
        AppHost.logIn(server, "13800138000")
        HawkUtils.setStartStatus()
        HawkUtils.openOnePage()
        AppHost.grantStartPermissions()
        val main = AppHost.follow(AppHost.launch(SplashActivity::class.java)) as MainActivity
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(5).performClick()
        main.findViewById<View>(R.id.ll_setting).performClick()
        val setting = AppHost.follow(main) as SettingActivity
        setting.findViewById<View>(R.id.rl_feedback).performClick()
        val feedback = AppHost.follow(setting) as FeedbackActivity
        AppHost.clickText(feedback, "提交")
        // Submitting with no text only raises a toast and leaves the form open.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast())
        val content = feedback.findViewById<EditText>(R.id.edt_content)
        val submit = feedback.findViewById<View>(R.id.tv_submit)
        content.setText("希望增加夜间")
        // Six characters keep the submit button disabled and eleven enable it, so the minimum
        // length lies between the two.
        assertFalse(submit.isEnabled)
        content.setText("希望增加夜间模式，谢谢")
        assertTrue(submit.isEnabled)
        AppHost.clickText(feedback, "提交")
        assertTrue(AppHost.waitFor { feedback.isFinishing })
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
        // The server's catalog keeps submitted feedback in a list; entry 0 is this test's,
        // carrying the text and the logged-in user's id.
        val sent = server.catalog().getAsJsonArray("feedback")[0].asJsonObject
        assertEquals("希望增加夜间模式，谢谢", sent.get("content").asString)
        assertEquals(server.users["13800138000"]!!.userId, sent.get("userId").asInt)
    }
}
