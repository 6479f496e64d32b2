/*
 * Shows one after-sale request, whose id comes from the launching intent, and lets the user cancel
 * it, submit return logistics or contact customer service. initData reads the id and asks
 * AfterSaleDetailPresenter for the detail. The presenter answers through the AfterSaleDetailView
 * callbacks, and each one hides the loading dialog first. Cancel and logistics submissions also go
 * through the presenter, and on success the activity fetches the detail again. refreshPage then
 * redraws the page: it resets section visibility to defaults, and the status switch shows or hides
 * the logistics, cancel and bottom-option views.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.drabetor.bimuyu.utils.Utils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.AfterSalePicAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstAfterSaleInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.AfterSaleDetailPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.AfterSaleDetailView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog
import kotlinx.android.synthetic.main.activity_after_sale_detail.*
import m.widget.ext.click
import org.jetbrains.anko.sdk27.coroutines.onClick

class AfterSaleDetailActivity : TicketBaseActivity(),AfterSaleDetailView {

    /**
     * After-sale id from the "ID" extra, 0 when the extra is absent; the detail, cancel and submit
     * calls all send this same value.
     */
    private var id = 0

    /**
     * Created on first use with this activity as its view, and released in onDestroy.
     */
    private val mPresenter : AfterSaleDetailPresenter by lazy { AfterSaleDetailPresenter(this) }

    /**
     * Starts with no data; refreshPage attaches it to rv_pic and fills it with the picture list.
     */
    private val mPicAdapter : AfterSalePicAdapter by lazy { AfterSalePicAdapter(R.layout.item_after_sale_pic,null) }

    override fun getLayoutRes(): Int  = R.layout.activity_after_sale_detail

    override fun initView() {

        // White top view plus a dark status bar font so the status icons stay readable on the
        // white background.
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true,.2f).statusBarView(top_view).init()

        toolbar.setTitle("首发售后")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)

    }

    override fun initData() {
        // The loading dialog shown here is hidden in onDetailResponse, whatever the result.
        showSubLoading()
        id = intent.getIntExtra("ID",0)
        mPresenter.getDetail(id)
    }

    override fun initListener() {
        tv_service.onClick { showContactServiceDialog() }
        tv_service_bottom.onClick { showContactServiceDialog() }
        tv_cancel.onClick {
            showSubLoading()
            mPresenter.cancelAfterSale(id)
        }
        // Unlike tv_cancel, no loading dialog is shown before this request, though
        // onCancelResponse still calls hideDelayDialog.
        tv_cancel_bottom.onClick { mPresenter.cancelAfterSale(id) }
        tv_submit.onClick {
            val company = edt_company.text.toString()
            val logistics = edt_logistics_code.text.toString()
            // TextUtils.isEmpty only rejects null or zero-length text, so input made only of
            // spaces passes both checks.
            if(TextUtils.isEmpty(company)){
                showToast("请输入物流公司")
                return@onClick
            }
            if(TextUtils.isEmpty(logistics)){
                showToast("请输入物流单号")
                return@onClick
            }
            showSubLoading()
            // Argument order is id, then tracking number, then company.
            mPresenter.submitLogistics(id,logistics,company)
        }
    }

    /**
     * On success the detail is fetched again so the status label and section visibility match the
     * server; the message is shown whether or not the call succeeded.
     */
    override fun onSubmitLResponse(isSuccess: Boolean, msg: String) {
        hideDelayDialog()
        if(isSuccess){
            showSubLoading()
            mPresenter.getDetail(id)
        }
        showToast(msg)
    }

    override fun onCancelResponse(isSuccess: Boolean, msg: String) {
        hideDelayDialog()
        if(isSuccess){
            showSubLoading()
            mPresenter.getDetail(id)
        }
        showToast(msg)
    }

    /**
     * A new dialog is built and its listeners attached on every call.
     */
    private fun showContactServiceDialog(){
        val contactDialog = BottomDialog(this,R.layout.dialog_contact_service)
        contactDialog.show()
        contactDialog.findViewById<TextView>(R.id.tv_service_phone).setOnClickListener {
            // CALL_PHONE is requested at runtime because ACTION_CALL places the call directly.
            // Binding to the destroy lifecycle stops the result from arriving after the activity
            // is gone.
            getRxPermissions()
                .request(Manifest.permission.CALL_PHONE)
                .compose(this.bindToLifecycleWithDestroy())
                .subscribe {
                    if(it){
                        // the shown text is "label：number", dial the part after the colon
                        val phone = contactDialog.findViewById<TextView>(R.id.tv_service_phone).text
                        val intent = Intent()
                        intent.action = Intent.ACTION_CALL
                        val data = Uri.parse("tel:" + phone.split("：")[1])
                        intent.data = data
                        startActivity(intent)
                    }else{
                        showToast("权限拒绝")
                    }
                }
        }

        contactDialog.findViewById<LinearLayout>(R.id.ll_service_online).setOnClickListener {
            CustomerServiceActivity.launch(this)
        }

        contactDialog.findViewById<View>(R.id.iv_close).click {
            contactDialog.dismiss()
        }
    }

    /**
     * On failure the loading dialog closes but the page and msg are left untouched.
     */
    override fun onDetailResponse(isSuccess: Boolean, firstAfterSaleInfo: FirstAfterSaleInfo?, msg: String) {
        hideDelayDialog()
        if(isSuccess){
            refreshPage(firstAfterSaleInfo)
        }
    }

    /**
     * A null info leaves every view as it was.
     */
    private fun refreshPage(firstAfterSaleInfo: FirstAfterSaleInfo?) {
        if(firstAfterSaleInfo != null){
            tv_after_sale_code.text = "售后编号" + firstAfterSaleInfo.afterSaleCode
            tv_ticket_name.text = firstAfterSaleInfo.commodityName
            tv_author.text = firstAfterSaleInfo.masterName
            tv_code.text = "藏品票编码：" + firstAfterSaleInfo.commodityCode
            tv_num.text = "数量：" + firstAfterSaleInfo.number
            tv_price.text = "¥" + Utils.doubleFromat(firstAfterSaleInfo.price)

            val builder = StringBuilder()
            // With more than three numbers, only the first three are joined and "......" is
            // appended: [A,B,C,D] gives "A,B,C......". With one to three, all are joined and
            // setLength drops the trailing comma: [A,B] gives "A,B". An empty list leaves only the
            // label.
            if(firstAfterSaleInfo.commodityNoList.size > 0){
                if(firstAfterSaleInfo.commodityNoList.size > 3){
                    builder.append(firstAfterSaleInfo.commodityNoList[0])
                    builder.append(",")
                    builder.append(firstAfterSaleInfo.commodityNoList[1])
                    builder.append(",")
                    builder.append(firstAfterSaleInfo.commodityNoList[2])
                    builder.append("......")
                }else{

                    for (s in firstAfterSaleInfo.commodityNoList) {
                        builder.append(s)
                        builder.append(",")
                    }
                    builder.setLength(builder.length -1)
                }
            }

            tv_limit_code.text = "限量编号：$builder"
            tv_order_code.text = "订单号：" + firstAfterSaleInfo.orderCode
            tv_time.text = firstAfterSaleInfo.afterSaleTime

            // afterSaleType 1 selects one label and every other value selects the other.
            tv_refund_money.text = if(firstAfterSaleInfo.afterSaleType == 1){ "退货退款" }else{ "仅退款" }
            tv_return_money.text = "¥" + Utils.doubleFromat(firstAfterSaleInfo.afterSalePrice)

            // Type 2 hides the return count and return numbers; any other type shows them.
            if(firstAfterSaleInfo.afterSaleType == 2){
                tv_return_count.visibility = View.GONE
                tv_return_code.visibility = View.GONE
            }else{
                tv_return_count.visibility = View.VISIBLE
                tv_return_code.visibility = View.VISIBLE
                tv_return_count.text = "申请售后数量：" + firstAfterSaleInfo.number

                val builder1 = StringBuilder()
                for (s in firstAfterSaleInfo.afterSaleCommodityNoList) {
                    builder1.append(s)
                    builder1.append(",")
                }

                // removeSuffix drops the trailing comma, so [A,B] reads "A,B" and an empty list
                // leaves just the label.
                tv_return_code.text = "申请售后编号：" + builder1.toString().removeSuffix(",")
            }
            tv_remark.text = firstAfterSaleInfo.remark

            // The layout manager and adapter are set again on every refresh, with four pictures
            // per row.
            rv_pic.layoutManager = GridLayoutManager(this,4)
            rv_pic.adapter = mPicAdapter
            mPicAdapter.setNewData(firstAfterSaleInfo.picList)

            // These defaults are reset before the status switch so a reload after a status change
            // does not keep views from the earlier status. Each branch only changes what differs
            // from the defaults.
            tv_logistics_title.visibility = View.GONE
            ll_logistics.visibility = View.GONE
            fl_logistics_info.visibility = View.GONE
            ll_bottom_option.visibility = View.VISIBLE
            tv_cancel.visibility = View.VISIBLE
            tv_cancel_bottom.visibility = View.VISIBLE

            // Both logistics texts are always set, but they are only visible when
            // fl_logistics_info is shown, which happens for status 3 and 5.
            tv_logistics_company.text = "退款物流公司：" + firstAfterSaleInfo.logisticsName
            tv_logistics_code.text = "退货物流单号：" + firstAfterSaleInfo.logisticsCode
            // Status 2 shows the return address and logistics input and hides the bottom options.
            // Status 3 and 5 hide both cancel buttons and show the submitted logistics. Status 6
            // hides only the bottom cancel, while 7 and 9 hide both. Status 1, 4 and 8 keep the
            // defaults. Any other value, including 0, falls to the last label.
            val type = when(firstAfterSaleInfo.status){
                1 -> "待审核"
                2 -> {
                    tv_logistics_title.visibility = View.VISIBLE
                    ll_logistics.visibility = View.VISIBLE
                    tv_address.text = firstAfterSaleInfo.serviceAddress
                    ll_bottom_option.visibility = View.GONE
                    "待退货"
                }
                3 -> {
                    tv_cancel.visibility = View.GONE
                    tv_cancel_bottom.visibility = View.GONE
                    fl_logistics_info.visibility = View.VISIBLE
                    "待出品方确认收货"
                }
                4 -> "待精品馆确认收货"
                5 -> {
                    tv_cancel.visibility = View.GONE
                    tv_cancel_bottom.visibility = View.GONE
                    fl_logistics_info.visibility = View.VISIBLE
                    "退货退款成功"
                }
                6 -> {
                    tv_cancel_bottom.visibility = View.GONE
                    "退货退款取消"
                }
                7 -> {
                    tv_cancel.visibility = View.GONE
                    tv_cancel_bottom.visibility = View.GONE
                    "退款成功"
                }
                8 -> "退款取消"
                9 ->{
                    tv_cancel.visibility = View.GONE
                    tv_cancel_bottom.visibility = View.GONE
                    "退差价成功"
                }
                else -> "退差价取消"
            }
            tv_type.text = type
            val pic = firstAfterSaleInfo.commodityPic
            // When commodityPic is null no image is loaded, so iv_pic keeps whatever it showed
            // before.
            if(pic != null){
                Global.displayImage(pic,iv_pic)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this activity from the presenter once the activity is destroyed.
        mPresenter.destroyView()
    }
}
