/*
 * Registers a new account by phone number, SMS code and a password typed twice, and requires the
 * agreement checkbox to be ticked. The verify button checks the number, asks the server to send a
 * code, and starts a countdown if that succeeds. The confirm button runs createRegisteredParams,
 * which checks the fields in order and fills the shared params field before doRegistered posts it.
 * On success, the returned login data goes to LoginActivity5. Any result that comes back to this
 * screen is passed on to its own caller, and the screen then closes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.login

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Patterns
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.LoginModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.CountDownTimerUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PhoneUtils

import kotlinx.android.synthetic.main.activity_login3.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.ext.clickSpan
import m.widget.loading.SubLoading

import org.jetbrains.anko.sdk27.coroutines.onClick

class LoginActivity3 : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_login3

    companion object{
        /**
         * Starts this screen for result with request code 0, so the caller receives whatever this
         * screen later passes on in onActivityResult; phone, openId and loginType may each be
         * null.
         */
        fun launch(activity: FragmentActivity, phone: String?, openId: String?, loginType:String? = null) {
            val intent = Intent(activity, LoginActivity3::class.java)
            intent.putExtra("phone", phone)
            intent.putExtra("openId", openId)
            intent.putExtra("loginType", loginType)
            activity.startActivityForResult(intent, 0)
        }
    }

    /**
     * Reused for each registration attempt: createRegisteredParams clears and refills it, and
     * doRegistered posts it, so it must be filled before doRegistered runs.
     */
    private val params = HttpParams()
    private var openId: String? = null
    private var loginType: String?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }
    private var countDownTimerUtil : CountDownTimerUtil? =null
    private fun binds() {

        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()

        toolbar.setBackArrow(R.mipmap.icon_back_white)
        toolbar.setOnBackClickListener {
            finish()
        }

        // Created once so both callbacks below use the same timer; an error calls onFinish
        // directly instead of start.
        countDownTimerUtil = CountDownTimerUtil(tvVerify,60000,1000)
        tvVerify.click{
            val phone = phone_et.text.toString()
            // Checks the trimmed text with Patterns.PHONE, but the untrimmed text is what gets
            // sent; the submit step checks with PhoneUtils.isMobileNO instead.
            if (!Patterns.PHONE.matcher(phone.trim()).matches()) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                return@click
            }
            val params = HttpParams().apply {
                put("code", 3)
                put("phoneNumber", phone)
            }
            OkgoNet.getInstance().post("https://api.ticketapp.example/sendSmsCode", params, object :
                HoCallback<Any>(){
                override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
                   Toast.makeText(this@LoginActivity3, response.msg, Toast.LENGTH_SHORT).show()
                    countDownTimerUtil!!.start()
                }

                override fun onErrorResponse(err: String) {
                    Toast.makeText(this@LoginActivity3, err, Toast.LENGTH_SHORT).show()
                    countDownTimerUtil!!.onFinish()
                }

            })

        }

        img_circle.setOnClickListener {
            // The selected state is the only record of agreement and is checked before submitting.
            img_circle.isSelected = !img_circle.isSelected
        }

        // The range 8..16 starts at the opening bracket of the agreement title, so that title is
        // the part of the text that can be tapped.
        tv_argeement.clickSpan("已阅读藏品票平台《用户注册协议》",8..16, Color.parseColor("#1577FF")){
            WebActivity.launch(this, 1)
        }

        tv_private_protocol.onClick {
            WebActivity.launch(this@LoginActivity3, 15)
        }

        confirm_button.click { createRegisteredParams() }

        // Extras are read after the listeners are set up; a non-empty phone extra fills in the
        // phone field.
        val phone = intent.getStringExtra("phone")
        openId = intent.getStringExtra("openId")
        loginType = intent.getStringExtra("loginType")
        if (!phone.isNullOrEmpty()) {
            phone_et.setText(phone)
        }
    }

    /**
     * The first check that fails shows a toast and returns, so no request is sent; for example,
     * the password "abc12" passes the empty check but fails the length check at 5 characters.
     */
    private fun createRegisteredParams() {
        val phoneString = phone_et.text.toString()
        val verifycodeString = verificacode_et.text.toString()
        val newpwd1String = pwd_new1_et.text.toString()
        val newpwd2String = pwd_new2_et.text.toString()

        if (!PhoneUtils.isMobileNO(phoneString.trim())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            return
        }
        if (verifycodeString.isEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            return
        }
        if (newpwd1String.isEmpty()) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
            return
        }
        // Only the length is checked here, from 6 to 18 inclusive; the characters are not checked.
        if (!(newpwd1String.length >= 6 && newpwd1String.length <= 18)) {
            Toast.makeText(this, "密码至少输入6位，至多18位，可纯数字或纯字母，支持符合-_*$#!", Toast.LENGTH_SHORT).show()
            return
        }
        if (newpwd2String.isEmpty()) {
            Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show()
            return
        }
        if (newpwd1String != newpwd2String) {
            Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show()
            return
        }
        if (!img_circle.isSelected){
            Toast.makeText(this, "请先勾选用户协议", Toast.LENGTH_SHORT).show()
            return
        }
        // Cleared first because the field keeps the values from the last tap.
        params.clear()
        params.put("phoneMobile", phoneString)
        params.put("userType", 1)
        params.put("verifyCode", verifycodeString)
        params.put("confirmPassword", newpwd1String)
        params.put("userPassword", newpwd2String)
        // Copied into a local so the null check below can smart-cast it.
        val openId = this.openId
        // openId and unionId arrive joined by "-"
        if (!openId.isNullOrBlank()) {
            // For example, "abc-xyz" sends openId "abc" and unionId "xyz".
            params.put("openId", openId.split("-")[0])
            params.put("unionId", openId.split("-")[1])
        }
        // Sent even when loginType is null.
        params.put("loginType", loginType)
        doRegistered()
    }


    /**
     * Passes the result code and data straight to this screen's caller, then closes, so the
     * registration flow unwinds with the same result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(resultCode, data)
        finish()
    }

    private fun doRegistered() {
        OkgoNet.getInstance().post("https://api.ticketapp.example/register", params, object :
            HoCallback<LoginModel>() {

            // Sets the ad-request flag before opening LoginActivity5 with the returned login data.
            override fun handleSuccess(json: String, response: HoBaseResponse<LoginModel>) {
                Toast.makeText(this@LoginActivity3, response.msg, Toast.LENGTH_SHORT).show()
                HawkUtils.setIsRequestAd(true)
                LoginActivity5.launch(this@LoginActivity3, response.data)
            }

            override fun onErrorResponse(err: String) {
                Toast.makeText(this@LoginActivity3, err, Toast.LENGTH_SHORT).show()
            }

            // Handles transport-level failures, as opposed to the server-reported errors handled
            // in onErrorResponse.
            override fun onError(response: Response<String>?) {
                super.onError(response)
                Toast.makeText(this@LoginActivity3, errtisp, Toast.LENGTH_SHORT).show()
            }

            // OkGo calls onFinish after success or failure, so the loading dialog shown in onStart
            // is always closed.
            override fun onFinish() {
                super.onFinish()
                SubLoading.closeDialog(mSubDialog)
            }

            override fun onStart() {
                super.onStart()
                showSubLoading()
            }
        })
    }

}
