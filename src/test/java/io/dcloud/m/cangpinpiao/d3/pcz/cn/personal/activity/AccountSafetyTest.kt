/*
 * Walks the account safety screens under Robolectric against a local ApiServer: a password change
 * and a change of bound phone, each confirmed by SMS codes. The server keeps every code it sends.
 * The tests read each code back with lastSmsCode and type it in. Afterwards they check the toast,
 * the server's user records and the profile HawkUtils keeps.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import android.widget.EditText
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stub.server.ApiServer
import stub.server.AppHost

/** Account safety from the Mine tab: a new login password and a new bound phone, both by SMS codes. */
@RunWith(RobolectricTestRunner::class)
class AccountSafetyTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    /**
     * Logs in with the given phone, opens the Mine tab and follows 帐号安全. Each test uses its own
     * number, so the server's users do not clash.
     */
    private fun accountSafety(phone: String): AccountSafetyActivity {
        AppHost.logIn(server, phone)
        val main = AppHost.mineTab()
        AppHost.tapText(main, "帐号安全")
        return AppHost.follow(main) as AccountSafetyActivity
    }

    @Test
    fun changePasswordBySms() {
        val safety = accountSafety("13800138306")
        AppHost.tapText(safety, "登录密码管理")
        val screen = AppHost.follow(safety) as LoginPswManagerActivity
        // The bound number shows with its middle four digits masked.
        assertTrue("当前绑定手机号138****8306" in AppHost.visibleTexts(screen))
        AppHost.tapText(screen, "获取验证码")
        // Waits for both the code stored on the server and the toast, so the code exists before it
        // is typed in.
        assertTrue(AppHost.waitFor { server.lastSmsCode("13800138306") != null && ShadowToast.getTextOfLatestToast() == "验证码已发送" })
        screen.findViewById<EditText>(R.id.edt_code).setText(server.lastSmsCode("13800138306"))
        screen.findViewById<EditText>(R.id.edt_new_psw).setText("new123")
        // A confirmation that differs from the new password is refused on the screen with a toast.
        screen.findViewById<EditText>(R.id.edt_confirm).setText("new124")
        AppHost.tapText(screen, "确定")
        assertEquals("请再次确认密码", ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.edt_confirm).setText("new123")
        AppHost.tapText(screen, "确定")
        assertTrue(AppHost.waitFor { screen.isFinishing })
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast())
        // The server's record now holds the new password.
        assertEquals("new123", server.users["13800138306"]!!.password)
    }

    @Test
    fun changeBoundPhoneBySms() {
        val safety = accountSafety("13800138305")
        AppHost.tapText(safety, "手机号绑定")
        val screen = AppHost.follow(safety) as PhoneBindActivity
        screen.findViewById<View>(R.id.tv_now_code).performClick()
        assertTrue(AppHost.waitFor { server.lastSmsCode("13800138305") != null && ShadowToast.getTextOfLatestToast() == "验证码已发送" })
        screen.findViewById<EditText>(R.id.edt_old_code).setText(server.lastSmsCode("13800138305"))
        // A number containing a letter is refused before any code is sent to it.
        screen.findViewById<EditText>(R.id.edt_new_phone).setText("1390013930a")
        screen.findViewById<View>(R.id.tv_code).performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.edt_new_phone).setText("13900139305")
        screen.findViewById<View>(R.id.tv_code).performClick()
        assertTrue(AppHost.waitFor { server.lastSmsCode("13900139305") != null && ShadowToast.getTextOfLatestToast() == "验证码已发送" })
        screen.findViewById<EditText>(R.id.edt_new_code).setText(server.lastSmsCode("13900139305"))
        AppHost.tapText(screen, "确定")
        assertTrue(AppHost.waitFor { screen.isFinishing })
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        // The user is now keyed only by the new number, and the old key is gone.
        assertEquals(null, server.users["13800138305"])
        assertEquals("13900139305", server.users["13900139305"]!!.phoneMobile)
        // The profile HawkUtils keeps locally carries the new number too.
        assertEquals("13900139305", HawkUtils.getPersonal().phoneMobile)
    }
}
