/*
 * Shows the result of a scanned code: the code read from the launching intent is sent to the
 * order-detail endpoint, and the screen then shows either a failure view or a success view filled
 * with the returned data. Confirming posts the same code to the offline-order endpoint and, on
 * success, closes this screen and opens CreditSuccessActivity with the info stored by the load.
 * Both steps share the scanCode and scanCommodityInfo fields. Each request shows a loading dialog
 * that both of its callbacks dismiss.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.ScanCommodityInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.RegionParseUtil

import kotlinx.android.synthetic.main.activity_scan_result.*

import m.base.view.activity.BaseActivity

class ScanResultActivity : BaseActivity() {

    private var scanCode: String? = null
    private var scanCommodityInfo: ScanCommodityInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_scan_result

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        // initView runs before initData, so the toolbar and click listeners are set up before any
        // request starts.
        initView()
        initData()
    }

    private fun initData() {
        scanCode = intent.getStringExtra("scanCode")
        // A missing or blank code skips the request and goes straight to the failure view.
        if (scanCode.isNullOrBlank()) {
            showFailedView()
        } else {
            getCommodityInfo(scanCode)
        }
    }

    private fun getCommodityInfo(scanCode: String?) {
        showSubLoading()
        val params = HttpParams()
        params.put("orderCode", scanCode)
        OkgoNet.instance.get("https://api.shop.example/app/consigns/getOrderDetailByQRCode", params, object : HoCallback<ScanCommodityInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ScanCommodityInfo>) {
                mSubDialog?.dismiss()

                // If response.data is null, setupData does nothing, so neither view is switched
                // and the layout keeps its initial visibility.
                setupData(response.data)
            }

            override fun onErrorResponse(err: String) {
                mSubDialog?.dismiss()

                showFailedView()
            }
        })
    }

    /**
     * This method and showSuccessView set the two views to opposite states, so only one of them is
     * visible at a time.
     */
    private fun showFailedView() {
        failed_view.visibility = View.VISIBLE
        success_view.visibility = View.GONE
    }

    private fun showSuccessView() {
        success_view.visibility = View.VISIBLE
        failed_view.visibility = View.GONE
    }

    private fun setupData(data: ScanCommodityInfo?) {
        // Only non-null data is stored for the later credit step and shown on screen.
        data?.let {
            scanCommodityInfo = data
            showSuccessView()

            Global.displayImage(data.commodityPic, iv_pic)
            var newStr = data.commodityName
            newStr?.let {
                // A name over six characters is cut with RegionParseUtil.subStr(name, 6); for
                // example, a 10-character name is passed through subStr, while a 6-character name
                // is shown unchanged.
                if (newStr!!.length > 6) {
                    newStr = RegionParseUtil.subStr(newStr!!, 6)
                }
                tv_name.text = newStr
            }
            // A null field leaves that text view with whatever text the layout gave it.
            data.masterName?.let {
                tv_produce_name.text = it
            }
            data.commodityCode?.let {
                tv_code_value.text = it
            }
            data.commodityNos?.let {
                tv_limit_code.text = it
            }
        }
    }

    private fun initView() {
        mImmersionBar.statusBarDarkFont(false, 0.2f).statusBarView(top_view).init()
        toolbar.setTitle("线下抵用")
        toolbar.setBackClickListener(this)
        sure_offline_credit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                credit()
            }

        })
        back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    private fun credit() {
        showSubLoading()
        val params = HttpParams()
        // Uses the code stored by initData, not a value read again from the intent.
        params.put("orderCode", scanCode)
        OkgoNet.instance.post("https://api.shop.example/app/consigns/affirmOfflineOrder", params, object : HoCallback<Any>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
                mSubDialog?.dismiss()
                // Passes the info cached by setupData; it is null if the detail load failed or
                // returned no data.
                toCreditSuccessPage(scanCommodityInfo)
            }

            override fun onErrorResponse(err: String) {
                mSubDialog?.dismiss()
                // On failure the server's error text is shown in a toast and the screen stays as
                // it is.
                showToast(err)
            }
        })
    }

    /**
     * 线下抵用成功，跳转页面
     */
    private fun toCreditSuccessPage(info: ScanCommodityInfo?) {
        // finish() only schedules this activity's destruction, so it can still be used as the
        // context to start the next screen.
        finish()
        CreditSuccessActivity.launch(this, info)
    }

    companion object {
        fun launch(activity: FragmentActivity, result: String?) {
            val intent = Intent(activity, ScanResultActivity::class.java)
            // Stores the code under "scanCode", the key that initData reads; a null result makes
            // the screen show the failure view.
            intent.putExtra("scanCode", result)
            activity.startActivity(intent)
        }
    }
}
