/*
 * Lets the user move their account to a new phone number. It shows the stored number masked, sends
 * SMS codes to the old and new numbers, then submits both numbers with both codes. binds() sets up
 * the toolbar and three click handlers. sendSms starts a 60-second countdown on the tapped label
 * once the server accepts the request. bindPhone saves the new number into the cached personal
 * record on success and closes the screen.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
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
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar

import kotlinx.android.synthetic.main.activity_phone_bind.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

/**
 * 绑定手机号
 */
class PhoneBindActivity : BaseActivity() {
    companion object {
        /**
         * Opens this screen from any FragmentActivity; no extras are passed.
         */
        fun launch(activity: FragmentActivity) {
            val intent = Intent(activity, PhoneBindActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_phone_bind


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    /**
     * Set only when the new-number code is requested, so submit uses the number captured at that
     * tap rather than whatever the field holds later.
     */
    private var newPhone: String = ""

    @SuppressLint("SetTextI18n")
    private fun binds() {
        // top_view is painted white and handed to the immersion bar as the status-bar spacer, with
        // dark status icons for contrast.
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .statusBarView(top_view)
                .init()
        toolbar.setTitle("绑定手机号")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        // The mask assumes an 11-character number: 13812345678 becomes 138****5678.
        val phoneMobile = HawkUtils.getPersonal().phoneMobile
        // 中间四位打码显示
        val oldPhone = "${phoneMobile?.substring(0, 3)}****${phoneMobile?.substring(7, 11)}"
        tv_now_phone.text = "当前绑定手机号$oldPhone"
        // 60000 ms total with 1000 ms ticks gives a 60-second countdown; the old and new code
        // labels get separate timers so each counts down on its own.
        val countDownTimerUtil = CountDownTimerUtil(tv_now_code, 60000, 1000)
        tv_now_code.click {
            sendSms(phoneMobile, countDownTimerUtil)
        }

        val countDownTimerUtil2 = CountDownTimerUtil(tv_code, 60000, 1000)
        tv_code.click click@{
            newPhone = edt_new_phone.text.toString()
            // Patterns.PHONE is Android's loose phone pattern, and only the trimmed text is
            // checked, while newPhone keeps the untrimmed input.
            if (!Patterns.PHONE.matcher(newPhone.trim()).matches()) {
                Toast.makeText(this@PhoneBindActivity, "请输入正确的手机号", Toast.LENGTH_SHORT)
                        .show()
                return@click
            }
            sendSms(newPhone, countDownTimerUtil2)

        }
        tv_submit.click {
            // Checks run in order (new number, new code, old code), and the first empty one shows
            // a toast and stops the submit.
            if (TextUtils.isEmpty(newPhone)) {
                showToast("请输入新手机号")
                return@click
            }
            val newPhoneMobileVerifyCode = edt_new_code.text.toString()
            if (TextUtils.isEmpty(newPhoneMobileVerifyCode)) {
                showToast("请输入新验证码")
                return@click
            }
            val oldPhoneMobileVerifyCode = edt_old_code.text.toString()
            if (TextUtils.isEmpty(oldPhoneMobileVerifyCode)) {
                showToast("请输入旧验证码")
                return@click
            }
            // The loading dialog opened here is closed by both bindPhone callbacks through
            // mSubDialog.
            showSubLoading()
            bindPhone(newPhone, newPhoneMobileVerifyCode, phoneMobile, oldPhoneMobileVerifyCode)
        }

    }

    /**
     * Posts the number to the SMS endpoint. The server message is shown either way; on success the
     * given timer starts, and on error its onFinish is called directly.
     */
    private fun sendSms(phoneMobile: String?, countDownTimerUtil: CountDownTimerUtil?) {
        val params = HttpParams()
        params.put("phoneMobile", phoneMobile)
        OkgoNet.instance.post("https://api.shop.example/app/accountSafe/sendBindPhoneMobileVerifyCodeSMS", params,
                object : HoCallback<Any>() {

                    override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
                        Toast.makeText(this@PhoneBindActivity, response.msg, Toast.LENGTH_SHORT)
                                .show()
                        // Both callers pass a non-null timer, so the !! holds for calls made
                        // within this class.
                        countDownTimerUtil!!.start()
                    }

                    override fun onErrorResponse(err: String) {
                        Toast.makeText(this@PhoneBindActivity, err, Toast.LENGTH_SHORT)
                                .show()
                        countDownTimerUtil!!.onFinish()
                    }
                })
    }

    private fun bindPhone(
            newPhoneMobile: String,
            newPhoneMobileVerifyCode: String,
            oldPhoneMobile: String?,
            oldPhoneMobileVerifyCode: String
    ) {
        val params = HttpParams()
        params.put("newPhoneMobile", newPhoneMobile)
        params.put("newPhoneMobileVerifyCode", newPhoneMobileVerifyCode)
        // oldPhoneMobile comes from the cached personal record and may be null.
        params.put("oldPhoneMobile", oldPhoneMobile)
        params.put("oldPhoneMobileVerifyCode", oldPhoneMobileVerifyCode)
        OkgoNet.instance.post("https://api.shop.example/app/accountSafe/bindPhoneMobile", params,
                object : HoCallback<String>(true) {

                    override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast(response.msg)
                        // The cached record is updated so later screens read the new number; the
                        // activity then finishes.
                        HawkUtils.getPersonal().let { it.phoneMobile = newPhoneMobile; HawkUtils.putPersonal(it) }
                        finish()
                    }

                    override fun onErrorResponse(err: String) {
                        SubLoading.closeDialog(mSubDialog)

                        showToast(err)
                    }
                })
    }
}
