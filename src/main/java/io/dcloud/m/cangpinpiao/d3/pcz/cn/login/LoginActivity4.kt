/*
 * Resets a password through SMS verification: the user asks for a code for a phone number, then
 * submits that code with a new password typed twice. Tapping tvVerify posts sendSmsCode, and
 * countDownTimerUtil is started only once the server answers with success. Tapping forget_button
 * runs createRegisteredParams. It validates the form, fills the shared params field and only then
 * calls doRegistered, which posts setPasswordByVCode and closes the screen on success.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.login

import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.CountDownTimerUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PhoneUtils

import kotlinx.android.synthetic.main.activity_login4.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

class LoginActivity4 : BaseActivity() {
    companion object {
        /**
         * Opened with startActivityForResult and request code 0. This screen never calls
         * setResult, so when it finishes the caller receives Android's default canceled result.
         */
        fun  launch (activity: FragmentActivity) {
            val intent = Intent(activity,LoginActivity4::class.java)
            activity.startActivityForResult(intent,0)
        }
    }

    private var countDownTimerUtil: CountDownTimerUtil? = null
    private val layoutId = R.layout.activity_login4
    /**
     * Shared between createRegisteredParams, which fills it, and doRegistered, which sends it. The
     * SMS request builds its own local params instead.
     */
    private val params = HttpParams()

    override fun getLayoutId() = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        //沉浸式
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        toolbar.setBackArrow(R.mipmap.icon_back_white)
        toolbar.setBackClickListener(this)

        // Created before any click handler can run, so the !! uses in the SMS callbacks find it
        // set.
        countDownTimerUtil = CountDownTimerUtil(tvVerify, 60000, 1000)

        /**
         * 获取验证码
         */
        tvVerify.click {
            val phoneNumber = phone_et.text.toString()
            // Checks the trimmed number against Android's Patterns.PHONE. If it does not match,
            // only a toast is shown and no request goes out.
            if (!Patterns.PHONE.matcher(phoneNumber.trim()).matches()) {
                Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
                return@click
            }
            val params = HttpParams()
            params.put("code", 4)
            params.put("phoneNumber", phoneNumber)
            OkgoNet.instance.post<Any>("https://api.app.example/sendSmsCode", params, object : HoCallback<Any>(){
                override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
                    Toast.makeText(this@LoginActivity4, response.msg, Toast.LENGTH_SHORT).show()
                    countDownTimerUtil!!.start()
                }

                override fun onErrorResponse(err: String) {
                    Toast.makeText(this@LoginActivity4, err, Toast.LENGTH_SHORT).show()
                    countDownTimerUtil!!.onFinish()
                }

            })
        }

        /**
         * 忘记密码
         * */
        forget_button.click {
            createRegisteredParams()
        }

    }

    private fun createRegisteredParams() {
        val phoneNumber = phone_et.text.toString()
        val codeNumber = verificacode_et.text.toString()
        val first = pwd_new1_et.text.toString()
        val second = pwd_new2_et.text.toString()

        // Checks run in order, and the first failure shows its toast and returns, so one tap
        // reports one problem. For example, a valid phone with an empty code stops at the code
        // message.
        if (!PhoneUtils.isMobileNO(phoneNumber.trim())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show()
            return
        }
        if (codeNumber.isEmpty()) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            return
        }
        if (first.isEmpty()) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
            return
        }
        // The bounds are inclusive: 6 and 18 characters pass, while 5 or 19 fail. Only the length
        // is checked here.
        if (first.length < 6 || first.length > 18) {
            Toast.makeText(this, "密码至少输入6位，至多18位，可纯数字或纯字母，支持符合-_*$#!", Toast.LENGTH_SHORT).show()
            return
        }
        if (second.isEmpty()) {
            Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show()
            return
        }
        if (first != second) {
            Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show()
            return
        }
        // Cleared first so the request holds only this attempt's four values.
        params.clear()
        params.put("phoneMobile", phoneNumber)
        params.put("verifyCode", codeNumber)
        // first and second were checked equal above, so both password keys carry the same text.
        params.put("confirmPassword", first)
        params.put("password", second)
        // Called only after params is filled, since doRegistered reads the field and takes no
        // arguments.
        doRegistered()
    }

    private fun doRegistered() {
        // onStart shows the loading dialog and onFinish closes mSubDialog. A success toasts the
        // server message and finishes the screen. Errors only toast, leaving the form open for
        // another try.
        OkgoNet.instance.post<Any>("https://api.app.example/setPasswordByVCode", params, object : HoCallback<Any>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
                Toast.makeText(this@LoginActivity4, response.msg, Toast.LENGTH_SHORT).show()
                finish()
            }

            override fun onErrorResponse(err: String) {
                Toast.makeText(this@LoginActivity4, err, Toast.LENGTH_SHORT).show()
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                Toast.makeText(this@LoginActivity4, errtisp, Toast.LENGTH_SHORT).show()
            }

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
