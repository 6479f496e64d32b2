package io.dcloud.m.cangpinpiao.d3.pcz.cn.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.splash.SplashActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost

/** The account jobs from the main screen: log in, register, reset the password, third-party login, invite code. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    /** A returning user's start: splash, then the main screen on its Mine tab. */
    private fun mineTab(): MainActivity {
        HawkUtils.setStartStatus()
        HawkUtils.openOnePage()
        AppHost.grantStartPermissions()
        val main = AppHost.follow(AppHost.launch(SplashActivity::class.java)) as MainActivity
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(5).performClick()
        AppHost.waitFor(300) { false }
        return main
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun waitForToast(text: String) = assertTrue("toast \"$text\", was \"${toast()}\"", AppHost.waitFor { toast() == text })

    @Test
    fun logInWithPhoneAndPassword() {
        server.addUser("13800138000", "123456")
        val main = mineTab()
        assertTrue(AppHost.visibleTexts(main).contains("去登录"))
        click(main, R.id.civ_head)
        val login = AppHost.follow(main) as LoginActivity
        type(login, R.id.phone_et, "123")
        AppHost.clickText(login, "下一步")
        assertEquals("请输入正确的手机号", toast())
        type(login, R.id.phone_et, "13800138000")
        AppHost.clickText(login, "下一步")
        val password = AppHost.follow(login) as LoginActivity2
        assertEquals("13800138000", password.findViewById<EditText>(R.id.phone_already_et).text.toString())
        type(password, R.id.pwd_already_et, "12345")
        AppHost.clickText(password, "登录")
        assertEquals("密码至少输入6位，至多18位，可纯数字或纯字母，支持符合-_*\$#!", toast())
        type(password, R.id.pwd_already_et, "123456")
        AppHost.clickText(password, "登录")
        assertEquals("请先详细阅读并同意平台相关协议内容", toast())
        click(password, R.id.iv_circle)
        AppHost.clickText(password, "登录")
        assertTrue(AppHost.waitFor { password.isFinishing })
        assertEquals("登录成功", toast())
        AppHost.returnResult(login, password)
        AppHost.returnResult(main, login)
        assertEquals(server.users["13800138000"]!!.userId, HawkUtils.getPersonal()!!.userId)
        // Back on the main screen: it shows Home; the Mine tab now shows the account.
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(5).performClick()
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(main).contains("138****8000") })
    }
}
