/*
 * Shows the detail page of one circulation order, seen either as its buyer or its seller. binds
 * reads the order id and the role from the launching Intent, shows a loading dialog and starts
 * getDetail. When the detail arrives, refreshPage fills the order fields and goods rows, and then
 * asks getUserInfo for the other party's profile. getDetail also starts getAgreementData with the
 * order code it received. mIsBuyer and circulateId are set once in binds and must be ready before
 * any request runs. A contact dialog lets the user either phone the number it shows, once call
 * permission is granted, or open the customer service screen.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AgreementInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SellUserInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.TransOrderInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

import kotlinx.android.synthetic.main.activity_trans_order_detail.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

class TransOrderDetailActivity : BaseActivity() {

    private val mGoodData by lazy { arrayListOf("", "") }
    private val mInflater by lazy { LayoutInflater.from(this) }
    /**
     * Order id from the "ID" extra, with 0 when absent. getDetail builds its URL path from it.
     */
    private var circulateId = 0
    /**
     * True when the "TYPE" extra is 1 or missing. It picks the toolbar title, which party is
     * looked up, the party label and where the first red button leads.
     */
    private var mIsBuyer = false

    override fun getLayoutId(): Int = R.layout.activity_trans_order_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        // For example, TYPE 2 gives the seller view. Any value other than 1 counts as seller.
        mIsBuyer = intent.getIntExtra("TYPE", 1) == 1
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        toolbar.setBackClickListener(this)
        toolbar.setTitle(if (mIsBuyer) "购入的流通订单详情" else "售出的流通订单详情")
        // This must be set before getDetail runs, because the request URL is built from it.
        circulateId = intent.getIntExtra("ID", 0)
        // Both getDetail callbacks close this dialog, so it does not stay open on success or on
        // error.
        showSubLoading()
        getDetail()
        tv_gray_btn.click {
            showContactServiceDialog()
        }
    }

    /**
     * Posts the order code with orderType 2 and builds one row per returned agreement. Tapping a
     * row's name opens WebActivity with that agreement's systemText. When data is null, the group
     * is left empty.
     */
    private fun getAgreementData(orderCode: String) {
        val param = HttpParams()
        param.put("orderCode", orderCode)
        param.put("orderType", 2)
        OkgoNet.getInstance().post("https://api.shop.example/gridOrderAgree", param, object : HoCallback<AgreementInfo>() {
            @SuppressLint("SetTextI18n")
            override fun handleSuccess(json: String, response: HoBaseResponse<AgreementInfo>) {
                // Cleared first so that a repeated success replaces the rows instead of appending
                // duplicates.
                agreement_group.removeAllViews()
                val data = response.data
                data?.forEach {
                    val agreementItem = layoutInflater.inflate(R.layout.view_agreement_layout, agreement_group, false)
                    agreementItem.findViewById<TextView>(R.id.agreement_name).text = "《" + it.systemTextName + "》"
                    agreementItem.findViewById<TextView>(R.id.agreement_code).text = it.code
                    agreementItem.findViewById<TextView>(R.id.agreement_man).text = it.userName
                    agreementItem.findViewById<TextView>(R.id.phone).text = it.phoneMobile
                    agreementItem.findViewById<TextView>(R.id.time).text = it.timeCreate
                    // The click lambda names its parameter _, so it here still refers to the
                    // agreement item of the outer forEach.
                    agreementItem.findViewById<TextView>(R.id.agreement_name).setOnClickListener { _ ->
                        WebActivity.launch(this@TransOrderDetailActivity, it.systemText)
                    }

                    agreement_group.addView(agreementItem)
                }
            }

            override fun onErrorResponse(err: String) {
                showToast(err)
            }

        })
    }

    /**
     * A new BottomDialog is built on each tap of the gray button. Its three views get their
     * listeners only after show has been called.
     */
    private fun showContactServiceDialog() {
        val dialog = BottomDialog(this, R.layout.dialog_contact_service)
        dialog.show()
        dialog.findViewById<TextView>(R.id.tv_dialog_phone).setOnClickListener {
            // Permission is requested on every tap. The lifecycle compose ties the subscription to
            // the activity's destroy.
            getRxPermissions().request(Manifest.permission.CALL_PHONE)
                    .compose(bindToLifecycleWithDestroy())
                    .subscribe {
                        if (it) {
                            // The number is the part of the dialog text after the full-width
                            // colon. For example, "label：4001234567" dials tel:4001234567.
                            val phoneText = dialog.findViewById<TextView>(R.id.tv_dialog_phone).text
                            val intent = Intent()
                            // ACTION_CALL places the call directly instead of opening the dialer,
                            // which is why CALL_PHONE is requested first.
                            intent.action = Intent.ACTION_CALL
                            intent.data = Uri.parse("tel:"
                                    + phoneText.split("：")[1])
                            startActivity(intent)
                        } else {
                            showToast("权限拒绝")
                        }
                    }
        }
        dialog.findViewById<LinearLayout>(R.id.ll_dialog_to_customer).setOnClickListener {
            CustomerServiceActivity.launch(this)
        }
        dialog.findViewById<View>(R.id.tv_dialog_cancel).click {
            dialog.dismiss()
        }
    }

    private fun getDetail() {
        val url = "https://api.shop.example/app/appCommodityCirculateOrder/$circulateId"
        OkgoNet.getInstance().get(url, object : HoCallback<TransOrderInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<TransOrderInfo>) {
                SubLoading.closeDialog(mSubDialog)
                // Null data returns after the loading dialog is already closed, leaving the page
                // unfilled and no agreements requested.
                val transOrderInfo = response.data ?: return
                refreshPage(transOrderInfo)
                // Agreements are requested only here, because their query needs the orderCode
                // carried in the detail.
                getAgreementData(transOrderInfo.orderCode)

            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun refreshPage(transOrderInfo: TransOrderInfo?) {
        if (transOrderInfo == null) return
        // Status 1 gives the pending-transfer text. Every other value, including 0, shows as
        // completed.
        val statusStr = when (transOrderInfo.orderStatus) {
            1 -> "待转让中"
            else ->
                "转让完成"
        }
        tv_status.text = statusStr
        tv_order_code.text = ("订单号" + transOrderInfo.orderCode
                + "（寄存）")
        // Kinds come from the size of applyDetails and tickets from totalNum. For example, 2
        // details with totalNum 5 give "共2款丨5张".
        tv_count.text = ("共" + transOrderInfo.applyDetails.size
                + "款丨" + transOrderInfo.totalNum + "张")
        tv_total.text = ("合计：¥"
                + Utils.doubleFromat(transOrderInfo.totalPrice))

        // Old rows are removed first, so a second refresh does not stack the goods list twice.
        ll_good_container.removeAllViews()
        (0 until transOrderInfo.applyDetails.size)
                .forEach {
                    val inflate = mInflater.inflate(R.layout.item_first_order_good, ll_good_container, false)
                    ll_good_container.addView(inflate)
                    val viewDivision = inflate.findViewById<View>(R.id.view_division)
                    // Only the last row's divider is hidden. With 3 details, only index 2 loses
                    // it.
                    if (it == transOrderInfo.applyDetails.size - 1) {
                        viewDivision.visibility = View.GONE
                    }
                    transOrderInfo.applyDetails[it].run {
                        // The image loads only when a picture URL exists. Otherwise the layout's
                        // own image stays.
                        commodityPic?.let { url ->
                            Global.displayImage(url, inflate.findViewById<ImageView>(R.id.civ_good_img))
                        }
                        inflate.findViewById<TextView>(R.id.tv_good_name).text = commodityName
                        inflate.findViewById<TextView>(R.id.tv_good_factory).text = masterName
                        inflate.findViewById<TextView>(R.id.tv_good_code).text = "藏品票编码：$commodityCode"
                        inflate.findViewById<TextView>(R.id.tv_good_amount).text = "数量：$number"
                        inflate.findViewById<TextView>(R.id.tv_good_number).text = "限量编号：$commodityNo"
                        inflate.findViewById<TextView>(R.id.tv_good_price).text = "¥$commodityPrice"
                        // Each row opens the ticket detail screen for its own commodityId.
                        inflate.click {
                            TicketDetailsActivity.launch(this@TransOrderDetailActivity, commodityId)
                        }
                    }
                }

        tv_order_time.text = transOrderInfo.createTime
        tv_pay_time.text = transOrderInfo.payTime
        // payWay 1 is WeChat and 2 is Alipay. Any other value is shown as balance payment.
        tv_pay_type.text = when (transOrderInfo.payWay) {
            1 -> "微信支付"
            2 -> "支付宝支付"
            else -> "余额支付"
        }
        tv_remark.text = transOrderInfo.remark
        tv_good_price_form.text = "¥${Utils.doubleFromat(transOrderInfo.totalPrice)}"
        // The discount is shown with a leading minus. The final amount is the server's
        // realityTotalPrice and is not computed from the two lines above.
        tv_minus.text = "- ¥${Utils.doubleFromat(transOrderInfo.discount)}"
        tv_total_money.text = "¥${Utils.doubleFromat(transOrderInfo.realityTotalPrice)}"

        // A buyer sees the seller's profile, and a seller sees the buyer's.
        getUserInfo(if (mIsBuyer) transOrderInfo.sellerId else transOrderInfo.buyId)

        tv_red_btn_first.text = if (mIsBuyer) "查看我的寄存" else "查看我的转让发布"
        // Both branches finish this activity after launching the list screen, so going back skips
        // this detail page.
        tv_red_btn_first.click {
            if (mIsBuyer) {
                MyDepositActivity.launch(this@TransOrderDetailActivity)
                finish()
            } else {
                MyPostActivity.launch(this@TransOrderDetailActivity)
                finish()
            }
        }
    }

    /**
     * Fetches the other party's profile by userId and fills the header card. A null result or an
     * error leaves the header as it was.
     */
    private fun getUserInfo(userId: Int) {
        val param = HttpParams()
        param.put("userId", userId)
        OkgoNet.getInstance().get("https://api.shop.example/app/appCommodityApplyDetail/detail", param, object : HoCallback<SellUserInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<SellUserInfo>) {
                val info = response.data
                info?.apply {
                    //设置头像
                    info.avatar?.let { url ->
                        Global.displayImage(url, civ_head)
                    }
                    //卖家//买家
                    tv_seller.text = "${if (mIsBuyer) "卖家" else "买家"}：$realName"
                    // An isAttestation of 0 shows as not verified, and any other value shows as
                    // verified.
                    tv_authentication.text = "（${if (isAttestation == 0) "未认证" else "已认证"}）"
                    tv_buy_count.text = "购入$buyNum"
                    tv_sell_count.text = "售出$sellerNum"
                    tv_register_time.text = "注册时间：$createTime"
                }
            }

            override fun onErrorResponse(err: String) {

            }

        })
    }

    companion object {
        /**
         * Only the ID extra is added here, so the opened screen uses the TYPE default read in
         * binds.
         */
        fun launch(activity: FragmentActivity, id: Int) {
            val intent = Intent(activity, TransOrderDetailActivity::class.java).putExtra("ID", id)
            activity.startActivity(intent)
        }
    }
}
