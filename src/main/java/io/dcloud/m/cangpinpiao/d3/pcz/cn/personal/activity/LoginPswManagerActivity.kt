/*
 * Lets the user change the login password. The screen shows the bound phone number masked,
 * requests an SMS verification code for it, and submits the new password with that code. binds
 * runs once from onCreate and wires the toolbar and both buttons. The code button calls sendSms;
 * the submit button checks the fields and then calls modifyPsw. The loading dialog opened before
 * modifyPsw is closed by that request's callback on both success and error.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.CountDownTimerUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils

import kotlinx.android.synthetic.main.activity_login_psw_manager.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

/**
 * 登录密码管理
 */
class LoginPswManagerActivity : BaseActivity() {


    override fun getLayoutId(): Int = R.layout.activity_login_psw_manager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    @SuppressLint("SetTextI18n")
    @Suppress("BooleanLiteralArgument")
    private fun binds() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(top_view)
            .init()

        toolbar.setTitle("修改登录密码")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        // The masking keeps the first three and last four characters and expects an 11-character
        // number, so 13812345678 shows as 138****5678.
        val mobile = HawkUtils.getPersonal().phoneMobile
        val phone = StringBuilder().append(mobile?.substring(0, 3)).append("****")
            .append(mobile?.substring(7, 11))
        tv_now_phone.text = "当前绑定手机号$phone"

        //验证码倒计时
        val countDownTimerUtil = CountDownTimerUtil(tv_code, 60000, 1000)
        tv_code.click {
            sendSms(mobile, countDownTimerUtil)
        }
        tv_submit.click {
            val newPsw = edt_new_psw.text.toString()
            val confirmPsw = edt_confirm.text.toString()
            val code = edt_code.text.toString()
            // The checks run in this order: code, new password, confirmation, then match. The
            // first one that fails shows its toast and ends the click with nothing sent.
            if (TextUtils.isEmpty(code)) {
                showToast("请输入验证码")
                return@click
            }
            if (TextUtils.isEmpty(newPsw)) {
                showToast("请输入新密码")
                return@click
            }
            if (TextUtils.isEmpty(confirmPsw)) {
                showToast("请再次确认密码")
                return@click
            }
            if (newPsw != confirmPsw) {
                showToast("请再次确认密码")
                return@click
            }
            // The dialog opened here is closed by the callback in modifyPsw, whether the request
            // succeeds or fails.
            showSubLoading()
            modifyPsw(newPsw, code)
        }
    }

    private fun sendSms(mobile: String?, countDownTimerUtil: CountDownTimerUtil?) {
        val params = HttpParams()
        params.put("phoneMobile", mobile)
        OkgoNet.getInstance()
            .post(
                "https://api.shop.example/app/accountSafe/sendUpdatePasswordVerifyCodeSMS",
                params,
                object : HoCallback<Any>() {

                    // The server's message is shown and the countdown begins only here, so a
                    // failed request leaves the timer unstarted.
                    override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
                        Toast.makeText(this@LoginPswManagerActivity, response.msg, Toast.LENGTH_SHORT).show()
                        countDownTimerUtil?.start()
                    }

                    override fun onErrorResponse(err: String) {
                        Toast.makeText(this@LoginPswManagerActivity, err, Toast.LENGTH_SHORT).show()
                        countDownTimerUtil?.onFinish()
                    }
                })
    }

    /**
     * Sends only the new password and the verification code; the phone number is not part of this
     * request.
     */
    private fun modifyPsw(password: String, code: String) {
        val params = HttpParams()
        params.put("newPassword", password)
        params.put("verifyCode", code)
        OkgoNet.getInstance()
            .post(
                "https://api.shop.example/app/accountSafe/updatePassword",
                params,
                object : HoCallback<String>(true) {

                    override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast(response.msg)
                        // On success the screen closes and returns to whatever launched it.
                        finish()
                    }

                    override fun onErrorResponse(err: String) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast(err)
                    }
                })
    }

    companion object {
        /**
         * Opens this screen from any FragmentActivity, with no extras passed.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, LoginPswManagerActivity::class.java))
        }
    }
}
