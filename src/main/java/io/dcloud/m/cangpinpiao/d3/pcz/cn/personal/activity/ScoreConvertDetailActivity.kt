/*
 * Shows one points-exchange order. The order id arrives as an Intent extra through launch. binds
 * sets up the toolbar and the logistics list, then sends the explanation-text request and the
 * order-detail request. The detail response drives refreshPage, which picks the visible sections
 * by status and, when a delivery code exists, requests tracking entries that refreshLogisticsList
 * shows collapsed to two with an expand control. Confirming receipt posts to the server and, on
 * success, reloads the detail so the page shows the new status.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.LogisticsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ConvertOrderInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.Logistics100Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LogisticsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SystemTxt
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.WrapLinearLayoutManager

import kotlinx.android.synthetic.main.activity_score_convert_detail.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 兑换详情
 */
class ScoreConvertDetailActivity : BaseActivity() {

    companion object {
        /**
         * Starts this screen with the order id under the "scoreOrderId" key, the same key binds
         * reads back.
         */
        fun launch(activity: FragmentActivity, scoreOrderId: Int){
            activity.apply {
                startActivity(Intent(activity,ScoreConvertDetailActivity::class.java).putExtra("scoreOrderId", scoreOrderId))
            }
        }
    }

    /**
     * Order id read from the launch Intent in binds; the confirm handler and the reload after
     * confirmation reuse it.
     */
    private var mScoreOrderId = 0

    //物流信息
    val mLogisticsAll by lazy { mutableListOf<LogisticsInfo>() }
    /**
     * Holds either the first two tracking entries or nothing, while mLogisticsAll holds every
     * entry; the adapter is built on this list, so it starts collapsed.
     */
    private val mLogisticsTwo by lazy { mutableListOf<LogisticsInfo>() }
    val mLogisticsAdapter by lazy { LogisticsAdapter(R.layout.item_logistics,mLogisticsTwo) }

    override fun getLayoutId(): Int = R.layout.activity_score_convert_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        mImmersionBar?.statusBarDarkFont(false,0.2f)?.statusBarView(top_view)?.init()
        toolbar.setTitle("兑换详情")
        toolbar.setBackClickListener(this)
        // Falls back to 0 when the extra is absent, and that 0 is then sent as the id for both the
        // detail and confirm requests.
        mScoreOrderId = intent.getIntExtra("scoreOrderId",0)
        rv_logistics.layoutManager = WrapLinearLayoutManager(this,RecyclerView.VERTICAL,false)
        rv_logistics.adapter = mLogisticsAdapter
        rv_logistics.isNestedScrollingEnabled = false
        // The loading dialog covers both requests, but only the detail response closes
        // it.
        showSubLoading()
        getIntroduce()
        getDetail(mScoreOrderId)

        // Tapping confirm shows the loading dialog again; confirmReceive closes it on both success
        // and error.
        tv_confirm.onClick {
            showSubLoading()
            confirmReceive(mScoreOrderId)
        }
    }

    private fun getDetail(id: Int){
        val params = HttpParams()
        params.put("id",id)

        OkgoNet.instance.post("https://api.shop.example/app/integralCommodityExchange/get",params,object : HoCallback<ConvertOrderInfo>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<ConvertOrderInfo>) {
                // A null data still closes the dialog but leaves the page unchanged.
                SubLoading.closeDialog(mSubDialog)
                (response.data as ConvertOrderInfo?)?.let { refreshPage(it) }
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }

        })
    }

    /**
     * Resets the three status-dependent sections first, so a reload after confirmation does not
     * keep the visibility of the previous status; each when branch then re-shows only what its
     * status needs.
     */
    private fun refreshPage(convertOrderInfo: ConvertOrderInfo) {
        rl_option.visibility = View.GONE
        ll_logistics.visibility = View.GONE
        ll_delivery_time.visibility = View.VISIBLE
        // Example: status 5 shows the confirm row and logistics, status 4 hides the delivery time,
        // and any unlisted value gets the unknown-status label with the reset visibility.
        tv_status.text = when(convertOrderInfo.status){
            1 ->{
                "处理中"
            }
            2 ->{
                ll_logistics.visibility = View.VISIBLE
                "已完成"
            }
            3 ->{//3：待支付
                "待支付"
            }
            4 ->{ //4：待发货
                ll_delivery_time.visibility = View.GONE
                "待发货"
            }
            5 ->{//5：待收货
                rl_option.visibility = View.VISIBLE
                ll_logistics.visibility = View.VISIBLE
                "待收货"
            }
            else -> "未知状态"
        }
        tv_order_code.text = "订单号  ${convertOrderInfo.orderCode}"
        tv_name.text = "收货人：${convertOrderInfo.userNickName}"
        // Splits the mobile number into 3-4-4 digit groups, so 12345678901 becomes "123 4567
        // 8901".
        tv_phone.text = StringBuilder().apply {
            append(convertOrderInfo.userPhoneMobile.subSequence(0, 3))
            append(" ")
            append(convertOrderInfo.userPhoneMobile.subSequence(3, 7))
            append(" ")
            append(convertOrderInfo.userPhoneMobile.subSequence(7, 11))
        }.toString()
        tv_address.text = "收货地址：${convertOrderInfo.userAddress}"
        tv_good_name.text = "${convertOrderInfo.integralCommodityName}"
        tv_integral.text = "${convertOrderInfo.unitPrice}积分"
        tv_count.text = "数量${convertOrderInfo.exchangeCount}"
        tv_convert_time.text = convertOrderInfo.timeCreate
        tv_total_score.text = "${convertOrderInfo.totalPrice}"
        tv_deliver_price.text = "¥"+Utils.doubleFromat(convertOrderInfo.deliverPrice)
        tv_post_time.text = convertOrderInfo.deliveryTime
        convertOrderInfo.imageUrlList[0]?.let { Global.displayImage(it,iv_good_pic) }
        tv_logistics.text = "${convertOrderInfo.deliveryCompany}${convertOrderInfo.deliveryNumber}"

        // Tracking is only requested when the order has a delivery code. The expand listener is
        // registered here too; a tap gives the adapter the full list and hides the expand control
        // and its divider line.
        convertOrderInfo.deliveryCode ?.let {
            getLogistics(it,convertOrderInfo.deliveryNumber)
            ll_open_close.click {
                mLogisticsAdapter.setNewData(mLogisticsAll)
                ll_open_close.visibility = View.GONE
                view_logistics_line.visibility = View.GONE
            }
        }
    }

    /**
     * 说明文字获取
     */
    private fun getIntroduce() {
        val params = HttpParams()
        params.put("id", 12)


        OkgoNet.instance.post("https://api.shop.example/app/systemText/get", params, object : HoCallback<SystemTxt>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<SystemTxt>) {
                response.data?.text?.let {
                    // The server text is prefixed and parsed as HTML, so tags in it are rendered
                    // rather than shown literally.
                    tv_introduce.text = Html.fromHtml("说明：$it")
                }
            }

            override fun onErrorResponse(err: String) {
                showToast(err)
            }
        })
    }

    /**
     * Sends the order's delivery code and waybill number. On error nothing happens, so the
     * logistics list keeps whatever it showed before.
     */
    private fun getLogistics(deliveryCode: String,waybillNumber: String){
        val params = HttpParams()
        params.put("deliveryCode",deliveryCode) //运输
        params.put("waybillNumber",waybillNumber)

        OkgoNet.instance.post("https://api.shop.example/getOrderDeliverMsg",params,object : HoCallback<Logistics100Info>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<Logistics100Info>) {
                (response.data as Logistics100Info?)?.data?.let {
                    refreshLogisticsList(it)
                }
            }

            override fun onErrorResponse(err: String) {
            }

        })
    }

    /**
     * Stores the full list. With more than two entries, only the first two are shown and the
     * expand control and its line are made visible. With two or fewer, all entries are shown and
     * the control is not touched. Example: 5 entries show 2, and tapping expand shows all 5.
     */
    private fun refreshLogisticsList(data: List<LogisticsInfo>) {
        // Both lists are cleared first, so a second call after a reload replaces entries instead
        // of appending duplicates.
        mLogisticsAll.clear()
        mLogisticsTwo.clear()
        mLogisticsAll.addAll(data)
        if (data.size > 2){
            mLogisticsTwo.add(data[0])
            mLogisticsTwo.add(data[1])
            mLogisticsAdapter.setNewData(mLogisticsTwo)
            ll_open_close.visibility = View.VISIBLE
            view_logistics_line.visibility = View.VISIBLE
        }else{
            mLogisticsAdapter.setNewData(mLogisticsAll)
        }
    }

    /**
     * Posts the order id. On success the dialog closes and getDetail reloads the order without
     * showing a new loading dialog, and refreshPage then redraws the status and sections.
     */
    private fun confirmReceive(orderId: Int) {
        val params = HttpParams()
        params.put("orderId",orderId)

        OkgoNet.instance.post("https://api.shop.example/app/integralCommodityExchange/pay/confirmOrder",params,object : HoCallback<String>(true){
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                getDetail(mScoreOrderId)
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }

        })
    }
}
