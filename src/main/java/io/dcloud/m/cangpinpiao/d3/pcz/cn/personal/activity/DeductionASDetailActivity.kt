/*
 * Shows one after-sale request, whose id comes from the "ID" intent extra, and lets the user
 * submit return logistics, cancel the request or contact customer service. initData asks the
 * presenter for the detail. The presenter answers through refreshPage, onLogisticsSubmitResponse
 * and onCancelResponse, and each of these first hides the loading dialog shown before the call. A
 * successful submit or cancel calls getDetail again, so the page is redrawn for the new status.
 * Every presenter call reads afterSaleId, which initData fills from the intent.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.AfterSalePicAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.DeductionASDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.DeductionASDetailPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.DeductionASDetailView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

import kotlinx.android.synthetic.main.activity_deduction_as_detail.*

import m.widget.ext.click

import org.jetbrains.anko.sdk27.coroutines.onClick

class DeductionASDetailActivity : TicketBaseActivity(), DeductionASDetailView {

    private val mPresenter by lazy { DeductionASDetailPresenter(this) }
    /**
     * Defaults to 0 when the intent has no "ID" extra, and 0 is then passed to the presenter
     * unchanged.
     */
    private var afterSaleId: Int = 0
    /**
     * Starts with no data; refreshPage attaches it to rv_pic and fills it with setNewData.
     */
    private val mPicAdapter by lazy { AfterSalePicAdapter(R.layout.item_after_sale_pic, null) }
    /**
     * Used only to inflate one row per deduction item in refreshPage.
     */
    private val mInflater by lazy { LayoutInflater.from(this) }

    override fun getLayoutRes(): Int = R.layout.activity_deduction_as_detail

    override fun initView() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()
        toolbar.setTitle("抵用售后")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
    }

    override fun initData() {
        // Read here, so listener clicks use the id from the intent.
        afterSaleId = intent.getIntExtra("ID", 0)
        // The matching hideDelayDialog is the first call in refreshPage.
        showSubLoading()
        mPresenter.getDetail(afterSaleId)
    }

    override fun initListener() {
        // Company is checked first, so when both fields are empty only the company prompt appears.
        // The presenter takes the code before the company, the reverse of the order they are read
        // here.
        tv_submit_logistics.onClick {
            val company = edt_company.text.toString()
            val code = edt_code.text.toString()
            when {
                TextUtils.isEmpty(company) -> showToast("请输入物流公司")
                TextUtils.isEmpty(code) -> showToast("请输入物流单号")
                else -> {
                    showSubLoading()
                    mPresenter.submitLogistics(afterSaleId, code, company)
                }
            }
        }
        // The top and bottom cancel buttons do the same thing; refreshPage decides which of them
        // is visible for each status.
        tv_cancel.onClick {
            showSubLoading()
            mPresenter.cancel(afterSaleId)
        }
        tv_cancel_bottom.onClick {
            showSubLoading()
            mPresenter.cancel(afterSaleId)
        }
        tv_service.onClick {
            showContactServiceDialog()
        }
        tv_service_bottom.onClick {
            showContactServiceDialog()
        }
    }

    /**
     * Builds a new dialog on each call; its click listeners are attached after show, on views
     * looked up inside the dialog.
     */
    private fun showContactServiceDialog() {
        val dialog = BottomDialog(this, R.layout.dialog_contact_service)
        dialog.show()
        dialog.findViewById<TextView>(R.id.tv_phone_service).setOnClickListener {
            // The permission result is bound to the activity lifecycle. On grant, the call uses
            // the phone label's text; on denial, only a toast is shown.
            getRxPermissions().request(Manifest.permission.CALL_PHONE)
                    .compose(bindToLifecycleWithDestroy())
                    .subscribe { aBoolean ->
                        if (aBoolean) {
                            // The label is read at tap time, so the number comes from whatever the
                            // layout shows.
                            val info = dialog.findViewById<TextView>(R.id.tv_phone_service).text
                            val intent = Intent()
                            intent.action = Intent.ACTION_CALL
                            // the number follows the full-width colon in the label text
                            intent.data = Uri.parse("tel:" + info.split("：")[1])
                            startActivity(intent)
                        } else {
                            showToast("权限拒绝")
                        }
                    }
        }
        dialog.findViewById<LinearLayout>(R.id.ll_online_service).setOnClickListener {
            CustomerServiceActivity.launch(this)
        }
        dialog.findViewById<View>(R.id.v_close).click {
            dialog.dismiss()
        }
    }

    /**
     * Fills the page from the detail. Because it runs again after each successful submit or
     * cancel, it must reset every view it toggles.
     */
    override fun refreshPage(isSuccess: Boolean, deductionASDetailInfo: DeductionASDetailInfo?, msg: String) {
        hideDelayDialog()
        if (isSuccess) {
            if (deductionASDetailInfo != null) {
                tv_after_sale_code.text = "售后编号" + deductionASDetailInfo.afterSaleCode
                tv_ticket_name.text = deductionASDetailInfo.commodityName
                tv_num.text = "数量：" + deductionASDetailInfo.number
                tv_price.text = "¥" + Utils.doubleFromat(deductionASDetailInfo.price)
                tv_order_code.text = "订单号：" + deductionASDetailInfo.orderCode
                tv_time.text = deductionASDetailInfo.afterSaleTime
                tv_master_hall.text = deductionASDetailInfo.shopName
                // afterSaleType 1 picks the return-and-refund label; any other type picks the
                // price-difference label. Both are followed by the formatted afterSalePrice.
                tv_refund_money.text = "${if (deductionASDetailInfo.afterSaleType == 1) "退货退款" else "退差价"}：¥" + Utils.doubleFromat(deductionASDetailInfo.afterSalePrice)
                // When commodityPic is null, no image is loaded and iv_pic keeps what it showed
                // before.
                deductionASDetailInfo.commodityPic?.let { Global.displayImage(it, iv_pic) }

                // Baseline for every status: logistics rows are hidden, and both cancel and
                // service buttons are shown. The switch below only changes views away from this
                // baseline, so nothing from an earlier status carries over.
                ll_logistics_code.visibility = View.GONE
                tv_logistics_title.visibility = View.GONE
                ll_logistics.visibility = View.GONE
                tv_cancel.visibility = View.VISIBLE
                tv_cancel_bottom.visibility = View.VISIBLE
                tv_service.visibility = View.VISIBLE
                tv_service_bottom.visibility = View.VISIBLE

                // 1待审核，2退货待用户发货，3出品方待收货，4精品馆待收货，5退货退款成功，6退货退款取消，7退款成
                // 功，8退款取消，9退差价成功，10退差价取消
                tv_type.text = when (deductionASDetailInfo.status) {
                    1 -> "待审核"
                    // Status 2 hides only the top service and cancel buttons, so the bottom ones
                    // stay visible. It also shows the logistics input, which tv_submit_logistics
                    // sends.
                    2 -> {
                        tv_service.visibility = View.GONE
                        tv_cancel.visibility = View.GONE
                        tv_logistics_title.visibility = View.VISIBLE
                        ll_logistics.visibility = View.VISIBLE
                        "待退货"
                    }
                    // Status 3 shows the logistics code row and keeps both cancel buttons.
                    3 -> {
                        ll_logistics_code.visibility = View.VISIBLE
                        tv_logistics_code.text = "退货物流单号：" + deductionASDetailInfo.logisticsCode
                        tv_return_money.text = "退款金额：¥" + Utils.doubleFromat(deductionASDetailInfo.afterSalePrice)
                        "待出品方确认收货"
                    }
                    // Statuses 4, 5, 6, 8, 9 and 10 hide both cancel buttons. Statuses 1, 2, 3 and
                    // 7 keep at least one of them.
                    4 -> {
                        ll_logistics_code.visibility = View.VISIBLE
                        tv_cancel.visibility = View.GONE
                        tv_cancel_bottom.visibility = View.GONE
                        tv_logistics_code.text = "退货物流单号：" + deductionASDetailInfo.logisticsCode
                        tv_return_money.text = "退款金额：¥" + Utils.doubleFromat(deductionASDetailInfo.afterSalePrice)
                        "待精品馆确认收货"
                    }
                    5 -> {
                        tv_cancel.visibility = View.GONE
                        tv_cancel_bottom.visibility = View.GONE
                        ll_logistics_code.visibility = View.VISIBLE
                        tv_logistics_code.text = "退货物流单号：" + deductionASDetailInfo.logisticsCode
                        tv_return_money.text = "退款金额：¥" + Utils.doubleFromat(deductionASDetailInfo.afterSalePrice)
                        "退货退款成功"
                    }
                    6 -> {
                        tv_cancel.visibility = View.GONE
                        tv_cancel_bottom.visibility = View.GONE
                        "退货退款取消"
                    }
                    // Status 7 keeps the baseline, so both cancel buttons stay visible.
                    7 -> "退款成功"
                    8 -> {
                        tv_cancel.visibility = View.GONE
                        tv_cancel_bottom.visibility = View.GONE
                        "退款取消"
                    }
                    9 -> {
                        tv_cancel.visibility = View.GONE
                        tv_cancel_bottom.visibility = View.GONE
                        "退差价成功"
                    }
                    10 -> {
                        tv_cancel.visibility = View.GONE
                        tv_cancel_bottom.visibility = View.GONE
                        "退差价取消"
                    }
                    else -> "退差价取消"
                }
                tv_remark.text = deductionASDetailInfo.remark
                // A 4-column grid. The manager and adapter are set again on every refresh.
                rv_pic.layoutManager = GridLayoutManager(this, 4)
                rv_pic.adapter = mPicAdapter
                mPicAdapter.setNewData(deductionASDetailInfo.picList)
                // These texts are set for every status. Whether they are seen depends on the
                // ll_logistics_code visibility chosen in the switch.
                tv_logistics_code.text = "退货物流单号：" + deductionASDetailInfo.logisticsCode
                tv_return_money.text = "退款金额：¥" + Utils.doubleFromat(deductionASDetailInfo.afterSalePrice)
                tv_address.text = deductionASDetailInfo.serviceAddress
                // Type 1 shows the reason block and the deduction list. Type 3 hides the reason
                // block. Any other type leaves ll_reason_container as the layout or an earlier
                // refresh left it.
                if (deductionASDetailInfo.afterSaleType == 1) {
                    ll_reason_container.visibility = View.VISIBLE
                    // afterReason 1 gives the seven-day label; any other value gives the
                    // quality-problem label.
                    val reason = if (deductionASDetailInfo.afterReason == 1) "七天无理由退款" else "质量问题"
                    tv_reason.text = "申请售后理由：$reason"
                    tv_return_count.text = "申请售后数量：" + deductionASDetailInfo.number
                    val afterSaleDetailList = deductionASDetailInfo.afterSaleDetailList
                    // A null or empty list hides both the container and its title.
                    if (afterSaleDetailList != null && afterSaleDetailList.size > 0) {
                        ll_deduction_container.visibility = View.VISIBLE
                        tv_deduction_ticket.visibility = View.VISIBLE
                        // Clears rows from a previous refresh so they are not added twice.
                        ll_deduction_container.removeAllViews()
                        for (afterSaleDetailBean in afterSaleDetailList) {
                            ll_reason_container.visibility = View.VISIBLE
                            // Inflated against the container for layout params but not attached;
                            // addView below attaches it.
                            val view = mInflater.inflate(R.layout.item_deduction_order_detail_bottom,
                                    ll_deduction_container, false)
                            // A null commodityPic leaves the row's image as inflated.
                            view.findViewById<ImageView>(R.id.iv_deduction_pic).let {
                                afterSaleDetailBean.commodityPic?.let { pic ->
                                    Global.displayImage(pic, it)
                                }
                            }
                            view.findViewById<TextView>(R.id.tv_deduction_name).text = afterSaleDetailBean.commodityName
                            view.findViewById<TextView>(R.id.tv_deduction_code).text = "编号：" + afterSaleDetailBean.commodityNo
                            view.findViewById<TextView>(R.id.tv_deduction_price).text = "抵用：" + "¥" + Utils.doubleFromat(afterSaleDetailBean.commodityPrice)
                            ll_deduction_container.addView(view)
                        }
                    } else {
                        ll_deduction_container.visibility = View.GONE
                        tv_deduction_ticket.visibility = View.GONE
                    }
                } else if (deductionASDetailInfo.afterSaleType == 3) {
                    ll_reason_container.visibility = View.GONE
                }
            }
        } else {
            showToast(msg)
        }
    }

    /**
     * On success the detail is reloaded under a new loading dialog. The message toast is shown
     * whether the submit succeeded or failed.
     */
    override fun onLogisticsSubmitResponse(isSuccess: Boolean, msg: String) {
        hideDelayDialog()
        if (isSuccess) {
            showSubLoading()
            mPresenter.getDetail(afterSaleId)
        }
        showToast(msg)
    }

    /**
     * Same flow as the logistics response: reload on success, then always show msg.
     */
    override fun onCancelResponse(isSuccess: Boolean, msg: String) {
        hideDelayDialog()
        if (isSuccess) {
            showSubLoading()
            mPresenter.getDetail(afterSaleId)
        }
        showToast(msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view from the presenter after the base class has run its own destroy steps.
        mPresenter.destroyView()
    }

}
