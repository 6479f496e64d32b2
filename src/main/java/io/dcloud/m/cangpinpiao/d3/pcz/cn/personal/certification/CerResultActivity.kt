/*
 * Shows the user's real-name verification result and lets them bind payment accounts. onCreate
 * styles the status bar and toolbar, then binds requests the stored verification info and wires
 * the two bind rows. A successful response updates the cached personal record through HawkUtils,
 * fills the name, ID number, address and sex fields, and turns each unbound row into a red prompt.
 * Tapping a row calls author from CertificationBaseActivity, and its callback greys the row out
 * and disables it once binding succeeds.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.certification

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.lzy.okgo.model.Response
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AccountVerificationInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import kotlinx.android.synthetic.main.activity_cer_result.*
import org.jetbrains.anko.textColor

class CerResultActivity : CertificationBaseActivity(){
    companion object {
        fun launch(activity: FragmentActivity){
            val intent = Intent(activity, CerResultActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_cer_result

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mImmersionBar
          .statusBarDarkFont(true, 0.2f)
          .statusBarView(top_view)
          .init()

        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setTitle("实名认证")
        toolbar.setTitleColor("#333333")
        toolbar.setBackClickListener(this)
        toolbar.setColor(Color.WHITE)
        binds()
    }
    private fun binds() {
        // Sends the request, then wires the bind rows. Their text and clickability change only in
        // the response handler and the author callbacks.
        getAccountSafe()
        initView()
    }

    private fun initView() {
        bindAli_tv.setOnClickListener {
            // Only successBindAli does anything here: it marks the row bound in grey and stops
            // further taps. The safe calls skip the update if the view is already gone.
            author("3",object : CertificationBaseActivity.CallBack {
                override fun successBindWx() {
                }

                override fun successBindAli() {
                    bindAli_tv?.rightTextView()?.textColor = Color.parseColor("#999999")
                    bindAli_tv?.rightTextView()?.text = "已绑定"
                    bindAli_tv?.isClickable = false
                }
            })
        }
        bindWx_tv.setOnClickListener {
            // Mirrors the Alipay row: only successBindWx reacts, with the same grey, disabled
            // state.
            author("1",object : CertificationBaseActivity.CallBack {
                override fun successBindWx() {
                    bindWx_tv?.rightTextView()?.textColor = Color.parseColor("#999999")
                    bindWx_tv?.rightTextView()?.text = "已绑定"
                    bindWx_tv?.isClickable = false
                }

                override fun successBindAli() {
                }
            })
        }
    }

    private fun getAccountSafe() {
        OkgoNet.instance.get("https://api.collect.example/app/accountSafe/getAuthInfo", object : HoCallback<AccountVerificationInfo>() {
            override fun handleSuccess(
                json: String,
                response: HoBaseResponse<AccountVerificationInfo>
            ) {
                var accountVerificationInfo = response.data
                // Nothing at all happens when the response carries no data.
                accountVerificationInfo?.let {
                    // Inside this nested let, it is the cached personal record, not the response.
                    // Any successful fetch marks it attested, overwrites realName only when the
                    // server sends one, and saves it back.
                    HawkUtils.getPersonal()?.let {
                        it.isAttestation = true
                        if (accountVerificationInfo.realName != null) {
                            it.realName = accountVerificationInfo.realName!!
                        }
                        HawkUtils.putPersonal(it)
                    }
                    realName_et.text = accountVerificationInfo.realName
                    cardIdNumber_et.text = accountVerificationInfo.cardIdNumber
                    address_sl.rightTextView().text = accountVerificationInfo.province+accountVerificationInfo.city
                    if (accountVerificationInfo.sex.isNullOrBlank()) {
                        sex_et.text = "未知"
                    } else {
                        // 0 = male, 1 = female, anything else is unknown
                        when (accountVerificationInfo.sex?.toInt()) {
                            0 -> {
                                sex_et.text = "男"
                            }
                            1 -> {
                                sex_et.text = "女"
                            }
                            else -> {
                                sex_et.text = "未知"
                            }
                        }
                    }
                    // Here it again refers to the response data, so the bound flags come from the
                    // server and are stored in inherited fields. Only unbound rows become red,
                    // clickable prompts; bound rows keep their layout state.
                    bindAli = it.isBindAli
                    bindWx = it.isBindWx
                    if (!bindAli){
                        bindAli_tv.rightTextView().textColor = Color.parseColor("#e62326")
                        bindAli_tv.rightTextView().text = "去绑定"
                        bindAli_tv.isClickable = true
                    }
                    if (!bindWx){
                        bindWx_tv.rightTextView().textColor = Color.parseColor("#e62326")
                        bindWx_tv.rightTextView().text = "去绑定"
                        bindWx_tv.isClickable = true
                    }
                }
            }
            // Failures change nothing on screen, and onError only passes on to the base callback.
            override fun onErrorResponse(err: String) {
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
            }
        })
    }
}
