/*
 * Walks a user from Mine's 去认证 link through CertificationActivity to CerResultActivity. The form
 * checks its fields first, then needs an Alipay authorisation and a WeChat one before it submits.
 * Alipay's AuthTask answer is set through a static setter, which stop clears so no later test
 * inherits it. WeChat's reply is sent through its SDK's message channel to WXEntryActivity, while
 * the form is watched for the new Global.observable. Success marks the user as attested on the
 * server and opens the result screen.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.certification

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.alipay.sdk.app.AuthTask
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.wxapi.WXEntryActivity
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

/** Real-name certification from the Mine tab: the form, the Alipay and WeChat bindings it asks for, the result. */
@RunWith(RobolectricTestRunner::class)
class CertificationTest {

    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = AppHost.startServer()
    }

    @After
    fun stop() {
        // The Alipay answer is static, so clearing it restores the default refusal for the next
        // test.
        AuthTask.setAnswer(null)
        server.stop()
    }

    /**
     * Waits for the given toast and reports the expected text if it never appears.
     */
    private fun toast(text: String) = assertTrue(text, AppHost.waitFor { ShadowToast.getTextOfLatestToast() == text })

    /** WeChat's answer once the user grants it, through the SDK's own channel; its own screen is passed over. */
    private fun weChatGrants(from: CertificationActivity, code: String) {
        // Intents that no activity in this app resolves, such as WeChat's own login screen, are
        // dropped so that the next followed activity is the app's.
        while (shadowOf(from).peekNextStartedActivity()?.let { AppHost.app.packageManager.resolveActivity(it, 0) == null } == true) {
            shadowOf(from).nextStartedActivity
        }
        val answer = Bundle()
        // A successful SendAuth response carrying the given code is written into the bundle the
        // SDK channel delivers.
        SendAuth.Resp().apply { this.code = code; errCode = BaseResp.ErrCode.ERR_OK }.toBundle(answer)
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(AppHost.app, MMessageActV2.Args().apply {
            targetPkgName = AppHost.app.packageName
            content = "weixin://sendresp"
            bundle = answer
        })
        // The channel starts the app's WXEntryActivity, which receives the response.
        assertTrue(AppHost.follow(from) is WXEntryActivity)
    }

    @Test
    fun certifyAfterBindingAlipayAndWeChat() {
        val user = AppHost.logIn(server, "13800138307")
        val main = AppHost.mineTab()
        assertTrue(AppHost.waitFor { "去认证" in AppHost.visibleTexts(main) })
        AppHost.tapText(main, "去认证")
        val form = AppHost.follow(main) as CertificationActivity
        assertTrue(AppHost.waitFor { "提交认证" in AppHost.visibleTexts(form) })
        AppHost.tapText(form, "提交认证")
        // The name is checked first, before any other field.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast())

        form.findViewById<EditText>(R.id.realName_et).setText("张三")
        form.findViewById<EditText>(R.id.cardIdNumber_et).setText("110101199001011234")
        AppHost.tapText(form, "所在地区")
        // Confirming the region picker accepts its default choice, which the result screen shows
        // later.
        AppHost.tapText(form, "确定")
        AppHost.tapText(form, "获取验证码")
        // The code is read from the server's record of SMS codes for the number, once it has been
        // sent.
        assertTrue(AppHost.waitFor { server.lastSmsCode("13800138307") != null && ShadowToast.getTextOfLatestToast() == "验证码已发送" })
        form.findViewById<EditText>(R.id.verificacode_et).setText(server.lastSmsCode("13800138307"))
        AppHost.tapText(form, "提交认证")
        // With the form filled, the Alipay binding is the next check.
        assertEquals("请先支付宝授权", ShadowToast.getTextOfLatestToast())

        // Alipay refuses here, as its stand-in does unless a test answers for the user.
        AppHost.tapText(form, "支付宝授权")
        toast("授权失败")
        // A 9000 status with an auth_code makes the next authorisation succeed.
        AuthTask.setAnswer(mapOf("resultStatus" to "9000", "result" to "success=true&result_code=200&auth_code=alicode7"))
        AppHost.tapText(form, "支付宝授权")
        assertTrue(AppHost.waitFor { "支付宝已授权" in AppHost.visibleTexts(form) })
        val before = Global.observable
        AppHost.tapText(form, "微信授权")
        // A new Global.observable appears when WeChat authorisation starts; waiting for it ensures
        // the reply sent next has a listener.
        assertTrue(AppHost.waitFor { Global.observable != null && Global.observable !== before })
        weChatGrants(form, "wxcode7")
        assertTrue(AppHost.waitFor { "微信已授权" in AppHost.visibleTexts(form) })

        AppHost.tapText(form, "提交认证")
        toast("认证成功")
        // Submitting updates the server's user record.
        assertTrue(user.attestation)
        val result = AppHost.follow(form) as CerResultActivity
        assertTrue(AppHost.waitFor { AppHost.visibleTexts(result).containsAll(listOf("张三", "110101199001011234", "男", "北京市北京市")) })
    }
}
