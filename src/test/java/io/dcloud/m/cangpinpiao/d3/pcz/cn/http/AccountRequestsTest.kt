/*
 * Calls the app's network layer directly against a local server to check registration, login,
 * token handling and session expiry. post sends form parameters through OkgoNet with a HoCallback
 * that fills an Answer, then polls until a message or an error arrives. register asks for an SMS
 * code, reads back the code the server recorded, and posts the registration. The tests compare the
 * returned data, the server's state and the user stored through HawkUtils.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.http

import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.LoginModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.ApiServer
import stub.server.AppHost

/** The app's account requests (OkgoNet + HoCallback, API's addresses) against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountRequestsTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() = server.stop()

    /**
     * Holds one callback's outcome; it is done once success gives a msg or failure gives an error,
     * so a success with a null msg never counts as done.
     */
    private class Answer<T> {
        var data: T? = null
        var msg: String? = null
        var error: String? = null
        val done get() = msg != null || error != null
    }

    private inline fun <reified T> post(url: String, vararg params: Pair<String, Any>): Answer<T> {
        val answer = Answer<T>()
        val httpParams = HttpParams()
        // Ints are sent as ints and every other value as its string form.
        params.forEach { (k, v) -> if (v is Int) httpParams.put(k, v) else httpParams.put(k, v.toString()) }
        OkgoNet.getInstance().post(url, httpParams, object : HoCallback<T>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<T>) {
                answer.data = response.data
                answer.msg = response.msg
            }

            override fun onErrorResponse(err: String) {
                answer.error = err
            }
        })
        // The result of waitFor is ignored, so an answer that never comes shows up as null fields
        // in the caller's asserts.
        AppHost.waitFor { answer.done }
        return answer
    }

    private fun register(phone: String, password: String): LoginModel {
        assertNull(post<Any>(API.sendSmsCode, "code" to 3, "phoneNumber" to phone).error)
        // The code the server generated for this phone is read back from the server.
        val code = server.lastSmsCode(phone)
        val answer = post<LoginModel>(API.register, "phoneMobile" to phone, "userType" to 1, "verifyCode" to code,
                "userPassword" to password, "confirmPassword" to password)
        assertNull(answer.error)
        return answer.data!!
    }

    @Test
    fun registeredUserLogsInAndTheTokenIsCarried() {
        val registered = register("13900139000", "abc123")
        val login = post<LoginModel>(API.login, "accountName" to "13900139000", "password" to "abc123", "userType" to 1)
        assertEquals(registered.userId, login.data!!.userId)
        // Each login issues a new token, different from the one registration returned.
        assertNotEquals(registered.token, login.data!!.token)
        // As the login screen does: the stored user's token goes with every later request.
        HawkUtils.putPersonal(login.data)
        // This succeeds only if the token stored just above is sent, and the server then records
        // the area service.
        assertEquals("关联成功", post<Any>(API.bindAreaService, "inviteCode" to "ABC123").msg)
        assertNotNull(server.users["13900139000"]!!.areaService)
    }

    @Test
    fun wrongPasswordAndReusedCodeGetTheServersMessage() {
        register("13700137000", "abc123")
        assertEquals("账号或密码错误", post<LoginModel>(API.login, "accountName" to "13700137000", "password" to "abc124").error)
        // Asking for a registration code for a phone that is already registered is refused.
        assertEquals("该手机号已注册，请直接登录", post<Any>(API.sendSmsCode, "code" to 3, "phoneNumber" to "13700137000").error)
    }

    @Test
    fun callNeedingLoginWithoutTokenClearsTheUserAndOpensLogin() {
        // A stored user with a token the server does not know.
        HawkUtils.putPersonal(LoginModel(null, "13600136000", null, 1, "stale", 1, null, 3, false, null, null, null))
        val answer = post<Any>(API.bindAreaService, "inviteCode" to "ABC123")
        assertEquals("登录已失效，请重新登录", answer.error)
        // The error path clears the stored user and starts the login activity.
        assertNull(HawkUtils.getPersonal())
        assertEquals(LoginActivity::class.java.name, shadowOf(AppHost.app).nextStartedActivity.component!!.className)
    }
}
