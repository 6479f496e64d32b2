/*
 * A phone-and-password login screen that checks the input, posts the credentials, and reports the
 * outcome to whichever screen opened it through the activity result. launchForResult opens it with
 * request code 0 and passes the phone, openId and loginType as extras, which binds reads when it
 * wires up the clicks. doLogin checks the input and posts it; its callback shows the loading
 * dialog when the request starts and closes it when the request ends. Success returns result 2000
 * with the LoginModel, the back icon returns 2001, and any result arriving in onActivityResult is
 * passed on unchanged before this screen closes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.login

import android.content.Intent
import android.os.Bundle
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
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PhoneUtils

import kotlinx.android.synthetic.main.activity_login2.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.sdk27.coroutines.onClick

//用户登录界面
class LoginActivity2 : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_login2
    /**
     * Flipped by each tap on iv_circle; login is refused while it is false unless an openId was
     * passed in.
     */
    private var mIsReadProtocol = false
    /**
     * Read as "first-second": the text before the first hyphen is sent as openId and the text
     * after it as unionId.
     */
    private var openId: String? = null
    private var loginType: String? = null


    companion object {
        fun launchForResult(
            activity: FragmentActivity,
            phone: String?,
            openId: String?,
            loginType: String? = null
        ) {
            // Request code 0; the caller tells outcomes apart by result code, not request code.
            activity.startActivityForResult(
                Intent(activity, LoginActivity2::class.java).also {
                    it.putExtra("phone", phone)
                    it.putExtra("openId", openId)
                    it.putExtra("loginType", loginType)
                    it.putExtra("needCallback", true)
                }, 0
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        iv_back.setOnClickListener { noLogin() }
        forgetPwd_tv.click { toForgetPwPage() }
        login_button.click { doLogin() }
        jump_reg_csb.click { toRegisterPage() }
        val phone = intent.getStringExtra("phone")
        openId = intent.getStringExtra("openId")
        loginType = intent.getStringExtra("loginType")

        // The phone field is filled only when a non-empty phone was passed in.
        if (phone.isNullOrEmpty().not()) phone_already_et.setText(phone)

        tv_private_protocol.onClick {
            WebActivity.launch(this@LoginActivity2, 15)
        }

        iv_circle.onClick {
            // The icon follows the new value, so a second tap clears the agreement again.
            mIsReadProtocol = !mIsReadProtocol
            if (mIsReadProtocol)
                iv_circle.setImageResource(R.mipmap.icon_user_check)
            else iv_circle.setImageResource(R.mipmap.icon_user_norm)
        }

    }

    private fun doLogin() {
        val username = phone_already_et.text.toString()//手机号
        val password = pwd_already_et.text.toString()//密码
        // Checks run in order: phone format on the trimmed number, then a non-empty password, then
        // its length, then the agreement; the first failure shows a message and stops the login.
        if (!PhoneUtils.isMobileNO(username.trim())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            return
        }
        if (password.isEmpty()) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
            return
        }
        // Allowed lengths are 6 to 18 inclusive, so 5 or 19 characters are rejected and 6 or 18
        // pass.
        if (password.length < 6 || password.length > 18) {
            Toast.makeText(
                this,
                "密码至少输入6位，至多18位，可纯数字或纯字母，支持符合-_*\$#!",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The agreement is required only when openId is null or blank.
        if (openId.isNullOrBlank() && !mIsReadProtocol) {
            showToast("请先详细阅读并同意平台相关协议内容")
            return
        }

        val httpParams = HttpParams()
        httpParams.put("accountName", username)//用户登录 用户名
        httpParams.put("password", password)//用户登录 密码
        if (openId.isNullOrBlank().not()) {
            // For openId "abc-xyz" this sends openId "abc" and unionId "xyz".
            httpParams.put("openId", openId?.split("-")?.get(0))
            httpParams.put("unionId", openId?.split("-")?.get(1))
        }
        // loginType is sent as passed in, including when none was given.
        httpParams.put("loginType", loginType)
        httpParams.put("userType", 1)
        OkgoNet.getInstance().post(
            "https://api.collect.example/login",
            httpParams,
            object : HoCallback<LoginModel>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<LoginModel>
                ) {
                    Toast.makeText(this@LoginActivity2, response.msg, Toast.LENGTH_SHORT).show()
                    // The dialog is closed here, in onErrorResponse, in onError and again in
                    // onFinish, so it is closed on whichever path the request ends.
                    SubLoading.closeDialog(mSubDialog)
                    loginSuccess(response.data)
                }

                override fun onErrorResponse(err: String) {
                    Toast.makeText(this@LoginActivity2, err, Toast.LENGTH_SHORT).show()
                    SubLoading.closeDialog(mSubDialog)
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    SubLoading.closeDialog(mSubDialog)
                    Toast.makeText(this@LoginActivity2, HoCallback.errtisp, Toast.LENGTH_SHORT).show()
                }

                override fun onFinish() {
                    super.onFinish()
                    SubLoading.closeDialog(mSubDialog)
                }


                override fun onStart() {
                    super.onStart()
                    // The loading dialog opens as the request starts; the other callbacks close
                    // it.
                    showSubLoading()
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Whatever result code and data a screen started from here returns are handed to this
        // screen's own caller, and then this screen closes.
        setResult(resultCode, data)
        finish()
    }

    private fun loginSuccess(data: LoginModel?) {
        // 2000 means success; the caller reads the LoginModel extra.
        setResult(2000, Intent().also {
            it.putExtra("LoginModel", data)
        })
        finish()
    }

    private fun toRegisterPage() {
        LoginActivity3.launch(this, null, null)
    }

    private fun toForgetPwPage() {
        LoginActivity4.launch(this)
    }

    private fun noLogin() {
        // 2001 means the user left without logging in.
        setResult(2001)
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the loading dialog if the screen is destroyed while a request is still running.
        SubLoading.closeDialog(mSubDialog)
    }
}
