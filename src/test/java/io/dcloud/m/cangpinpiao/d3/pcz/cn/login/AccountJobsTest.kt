/*
 * Runs the account flows under Robolectric against a fresh stub server per test: phone and
 * password login, login from the welcome screen, SMS registration, password reset, invite-code
 * binding, and WeChat and Alipay login. Screens are reached through the main screen's Mine tab,
 * and each screen the app opens is taken with AppHost.follow. AppHost.returnResult then hands each
 * finished screen's result back down the stack in reverse order, which is how the main or welcome
 * screen learns of the login. Assertions compare toasts, what the server recorded for the user,
 * and the account stored through HawkUtils.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.login

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.splash.SplashActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.wxapi.WXEntryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        // The splash must hand over to MainActivity; the cast fails if it opens anything else.
        val main = AppHost.follow(AppHost.launch(SplashActivity::class.java)) as MainActivity
        // The bottom bar's sixth child is the Mine tab; the short wait lets it show before
        // anything is looked up.
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(5).performClick()
        AppHost.waitFor(300) { false }
        return main
    }

    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        // Idling the main looper runs whatever the click posted, so the next assertion sees its
        // effect.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * The failure message carries the toast that was actually shown.
     */
    private fun waitForToast(text: String) = assertTrue("toast \"$text\", was \"${toast()}\"", AppHost.waitFor { toast() == text })

    @Test
    fun logInWithPhoneAndPassword() {
        server.addUser("13800138000", "123456")
        val main = mineTab()
        assertTrue(AppHost.visibleTexts(main).contains("去登录"))
        click(main, R.id.civ_head)
        val login = AppHost.follow(main) as LoginActivity
        // A three-digit phone is refused before the password page opens.
        type(login, R.id.phone_et, "123")
        AppHost.clickText(login, "下一步")
        assertEquals("请输入正确的手机号", toast())
        type(login, R.id.phone_et, "13800138000")
        AppHost.clickText(login, "下一步")
        val password = AppHost.follow(login) as LoginActivity2
        assertEquals("13800138000", password.findViewById<EditText>(R.id.phone_already_et).text.toString())
        // Five characters is one short of the six-character minimum.
        type(password, R.id.pwd_already_et, "12345")
        AppHost.clickText(password, "登录")
        assertEquals("密码至少输入6位，至多18位，可纯数字或纯字母，支持符合-_*\$#!", toast())
        type(password, R.id.pwd_already_et, "123456")
        AppHost.clickText(password, "登录")
        // With a valid password the agreement is still checked; iv_circle ticks it.
        assertEquals("请先详细阅读并同意平台相关协议内容", toast())
        click(password, R.id.iv_circle)
        AppHost.clickText(password, "登录")
        assertTrue(AppHost.waitFor { password.isFinishing })
        assertEquals("登录成功", toast())
        // Results go back in stack order: the password page to the phone page, then the phone page
        // to the main screen.
        AppHost.returnResult(login, password)
        AppHost.returnResult(main, login)
        // The stored account is the server's user for that phone.
        assertEquals(server.users["13800138000"]!!.userId, HawkUtils.getPersonal()!!.userId)
        // Back on the main screen: it shows Home; the Mine tab now shows the account.
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(5).performClick()
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(main).contains("138****8000") })
    }

    @Test
    fun theWelcomeScreenWithoutAnAccountWaitsForTheLoginThenOpensTheMainScreen() {
        server.addUser("13800138000", "123456")
        val welcome = AppHost.launch(WelcomeActivity::class.java)
        val login = AppHost.follow(welcome) as LoginActivity
        // The welcome screen stays open while the login runs, and finishes only after it opens the
        // main screen once the result arrives.
        assertFalse(welcome.isFinishing)
        type(login, R.id.phone_et, "13800138000")
        AppHost.clickText(login, "下一步")
        val password = AppHost.follow(login) as LoginActivity2
        type(password, R.id.pwd_already_et, "123456")
        click(password, R.id.iv_circle)
        AppHost.clickText(password, "登录")
        assertTrue(AppHost.waitFor { password.isFinishing })
        AppHost.returnResult(login, password)
        AppHost.returnResult(welcome, login)
        assertTrue(AppHost.follow(welcome) is MainActivity)
        assertTrue(welcome.isFinishing)
    }

    /** Main screen, Mine tab, avatar: the phone entry screen. */
    private fun loginScreen(main: MainActivity): LoginActivity {
        click(main, R.id.civ_head)
        return AppHost.follow(main) as LoginActivity
    }

    @Test
    fun registerWithSmsCodeThenSkipTheInviteCode() {
        val main = mineTab()
        val login = loginScreen(main)
        AppHost.clickText(login, "注册账号")
        val register = AppHost.follow(login) as LoginActivity3
        assertTrue(AppHost.visibleTexts(register).contains("已阅读藏品票平台《用户注册协议》"))
        AppHost.clickText(register, "《隐私政策》")
        // The privacy link opens the web page screen and leaves the register screen in place for
        // the rest of the test.
        assertTrue(AppHost.follow(register) is io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity)
        type(register, R.id.phone_et, "13900139000")
        AppHost.clickText(register, "获取验证码")
        waitForToast("验证码已发送")
        // The code is read from what the stub server sent to that phone; the !! fails if nothing
        // was sent.
        type(register, R.id.verificacode_et, server.lastSmsCode("13900139000")!!)
        type(register, R.id.pwd_new1_et, "abc123")
        // Passwords that differ in the last character are checked before the agreement.
        type(register, R.id.pwd_new2_et, "abc124")
        AppHost.clickText(register, "注册")
        assertEquals("密码不一致", toast())
        type(register, R.id.pwd_new2_et, "abc123")
        AppHost.clickText(register, "注册")
        assertEquals("请先勾选用户协议", toast())
        click(register, R.id.img_circle)
        AppHost.clickText(register, "注册")
        waitForToast("注册成功")
        // Registration continues to the invite page rather than closing.
        val invite = AppHost.follow(register) as LoginActivity5
        AppHost.clickText(invite, "下一步")
        // Next with no code asks for one; skipping finishes the page without binding.
        assertEquals("输入邀请码", toast())
        AppHost.clickText(invite, "跳过")
        AppHost.returnResult(register, invite)
        AppHost.returnResult(login, register)
        AppHost.returnResult(main, login)
        val user = server.users["13900139000"]!!
        // The server keeps the password typed at registration, and the stored account is the new
        // user.
        assertEquals("abc123", user.password)
        assertEquals(user.userId, HawkUtils.getPersonal()!!.userId)
    }

    @Test
    fun resetAForgottenPasswordWithSmsCode() {
        server.addUser("13700137000", "old123")
        val main = mineTab()
        val login = loginScreen(main)
        type(login, R.id.phone_et, "13700137000")
        AppHost.clickText(login, "下一步")
        val password = AppHost.follow(login) as LoginActivity2
        AppHost.clickText(password, "忘记密码")
        val reset = AppHost.follow(password) as LoginActivity4
        type(reset, R.id.phone_et, "13700137000")
        AppHost.clickText(reset, "获取验证码")
        waitForToast("验证码已发送")
        // Picks a code sure to be wrong: 000000 unless that is the code sent, then 111111.
        // Example: a sent 000000 gives 111111.
        type(reset, R.id.verificacode_et, "000000".takeIf { it != server.lastSmsCode("13700137000") } ?: "111111")
        type(reset, R.id.pwd_new1_et, "new123")
        type(reset, R.id.pwd_new2_et, "new123")
        AppHost.clickText(reset, "确定")
        waitForToast("验证码错误")
        // The wrong code leaves the old password untouched on the server.
        assertEquals("old123", server.users["13700137000"]!!.password)
        type(reset, R.id.verificacode_et, server.lastSmsCode("13700137000")!!)
        AppHost.clickText(reset, "确定")
        waitForToast("密码重置成功，请重新登录")
        assertTrue(reset.isFinishing)
        assertEquals("new123", server.users["13700137000"]!!.password)
        // Back through the password page to the phone entry, still logged out.
        AppHost.returnResult(password, reset)
        AppHost.returnResult(login, password)
        // A reset does not log the user in: the phone page stays open and no account is stored.
        assertTrue(!login.isFinishing && HawkUtils.getPersonal() == null)
    }

    @Test
    fun bindMyRegionalManagerWithAnInviteCode() {
        // Logged in first; the invite page below is reached from the Mine tab's regional operator
        // entry.
        AppHost.logIn(server, "13600136000")
        val main = mineTab()
        click(main, R.id.ll_regional_operator)
        val invite = AppHost.follow(main) as LoginActivity5
        type(invite, R.id.inviteCode_tv, "NOPE00")
        AppHost.clickText(invite, "下一步")
        // An unknown code is refused and the page stays open.
        waitForToast("邀请码不存在，请核对后重新输入")
        type(invite, R.id.inviteCode_tv, "ABC123")
        AppHost.clickText(invite, "下一步")
        assertTrue(AppHost.waitFor { invite.isFinishing })
        // ABC123 belongs to a manager on the stub server; binding stores that manager on the user.
        assertEquals("王经理", server.users["13600136000"]!!.areaService!!.get("name").asString)
        AppHost.returnResult(main, invite)
        // The Mine tab, shown again, reads the manager; the entry now shows the name.
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(0).performClick()
        main.findViewById<LinearLayout>(R.id.ll_bottom_bar).getChildAt(5).performClick()
        AppHost.waitFor(500) { false }
        click(main, R.id.ll_regional_operator)
        // The latest dialog is the one the entry opens now that a manager is bound.
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("王经理", dialog.findViewById<TextView>(R.id.tv_region_operator).text.toString())
    }

    /** What WeChat does once the user grants the login: its answer reaches the app through the SDK's own channel. */
    private fun weChatGrants(code: String) {
        val answer = Bundle()
        // ERR_OK marks the grant as accepted; the code is what the stub turns into the openId.
        SendAuth.Resp().apply { this.code = code; errCode = BaseResp.ErrCode.ERR_OK }.toBundle(answer)
        // The token key and the response content set below are what the SDK's channel expects for
        // an answer delivered to this package.
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(AppHost.app, MMessageActV2.Args().apply {
            targetPkgName = AppHost.app.packageName
            content = "weixin://sendresp"
            bundle = answer
        })
    }

    /** Taps WeChat login, waits for the request to wait on WeChat, and lets WeChat grant it. */
    private fun weChatLogin(login: LoginActivity, code: String) {
        val before = Global.observable
        click(login, R.id.wx_login)
        // A new Global.observable shows the app has started waiting for the WeChat answer;
        // granting before that could leave the answer with nothing waiting for it.
        assertTrue(AppHost.waitFor { Global.observable != null && Global.observable !== before })
        weChatGrants(code)
        // The answer arrives by starting WXEntryActivity.
        assertTrue(AppHost.follow(login) is WXEntryActivity)
    }

    @Test
    fun weChatLoginBindsAPhoneThenLogsInDirectly() {
        server.addUser("13500135000", "abc123")
        val main = mineTab()
        val login = loginScreen(main)
        weChatLogin(login, "wxgrant1")
        // An unknown WeChat account must first be bound to a phone; the login page switches to
        // that mode and hides the WeChat button.
        waitForToast("请先绑定账号")
        assertTrue(!AppHost.visibleTexts(login).contains("微信登录"))
        type(login, R.id.phone_et, "13500135000")
        AppHost.clickText(login, "下一步")
        val password = AppHost.follow(login) as LoginActivity2
        type(password, R.id.pwd_already_et, "abc123")
        AppHost.clickText(password, "登录")
        // Logging in with the phone binds the WeChat account to that user.
        assertTrue(AppHost.waitFor { password.isFinishing })
        AppHost.returnResult(login, password)
        AppHost.returnResult(main, login)
        val user = server.users["13500135000"]!!
        // The stub derives the openId as wx_ followed by the grant code.
        assertEquals("wx_wxgrant1", user.openId)
        assertEquals(user.userId, HawkUtils.getPersonal()!!.userId)
        // Logged out, the same WeChat account now logs straight in.
        HawkUtils.deletePersonal()
        val again = loginScreen(main)
        weChatLogin(again, "wxgrant1")
        // With the binding in place, the grant alone logs in and closes the login page.
        assertTrue(AppHost.waitFor { again.isFinishing })
        assertEquals(user.userId, HawkUtils.getPersonal()!!.userId)
    }

    @Test
    fun refusedAlipayAuthorisationShowsFailureAndKeepsTheOptions() {
        val login = loginScreen(mineTab())
        click(login, R.id.ali_login)
        // The authorisation fails in the test run, so nothing is stored and both third-party
        // buttons stay on the page.
        waitForToast("授权失败")
        assertTrue(AppHost.visibleTexts(login).containsAll(listOf("微信登录", "支付宝登录")))
        assertEquals(null, HawkUtils.getPersonal())
    }
}
