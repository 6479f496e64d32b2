/*
 * Binds the single order-creation card of a RecyclerView and wires each row of the card to a popup
 * or dialog whose result is written back into fields of the owning CreateOrderActivity. The binder
 * keeps the lists, popups and plan name that must outlive a rebind. The ViewHolder sets all
 * listeners once in its init block, and setData redraws the views from those lists and from
 * activity.mQueryFirstOderModel on every bind. Choosing a delivery mode, or a packing plan in
 * courier mode, asks the activity to re-query the order; the prices are then drawn by setData from
 * that model.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.OrderAddressModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.PickPlanModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.QueryFirstOderModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.OrderTicketNumAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.AGoodsDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order.CreateOrderActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.AddressPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.EditTextBottomPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.InvoicePopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.PackPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.TicketPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.TipsPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.SelectViewUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.InvoiceInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog

import me.drakeet.multitype.ItemViewBinder

import m.widget.SuperLayout
import m.widget.ext.clickSpan
import m.widget.ext.click
import m.widget.ext.gone
import m.widget.ext.visible

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.json.JSONObject

class CreateOrderViewBinder(var activity: CreateOrderActivity) : ItemViewBinder<AGoodsDetailsModel, CreateOrderViewBinder.ViewHolder>() {

    /**
     * Built on the first tap of the address row and reused afterwards, so setData can push fresh
     * address lists into it; it stays null until then, which the safe calls in setData allow for.
     */
    var mAddressPopup: AddressPopup? = null
    /**
     * Built on the first tap of the invoice row; both delivery-mode handlers reset it and update
     * its mode, and setData refreshes its list.
     */
    var mInvoicePopup: InvoicePopup? = null
    /**
     * Addresses shown in the card and passed to AddressPopup; this class only reads the list and
     * never adds to it.
     */
    var mAddressInfos = mutableListOf<OrderAddressModel>()
    var invoiceList = mutableListOf<InvoiceInfo>()
    /**
     * Coupon amount drawn by setData in two rows; it is never assigned in this class.
     */
    var mCouponValue: Double = 0.0
    /**
     * Per-ticket, per-day storage cost stored by getDepositPrice; it stays 0.0 until the first
     * successful response arrives.
     */
    var mDepositFee: Double = 0.0
    /**
     * Packing plans handed to each new PackPopup; they are only read here.
     */
    var mPickPlanModelX = mutableListOf<PickPlanModel.X>()
    /**
     * Label of the last chosen packing plan, kept on the binder so setData can put it back on the
     * row after a rebind; while it is empty, the row text is left as it is.
     */
    var planName = ""

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ViewHolder(inflater.inflate(R.layout.vb_createorder_binder, parent, false))


    /**
     * Each bind redraws the views first and only then starts a new storage-cost request, so the
     * tip text drawn on this bind uses the fee stored by an earlier response.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: AGoodsDetailsModel) {
        holder.setData()
        getDepositPrice()

    }

    /**
     * Posts to the storage-cost endpoint and stores data.cost from the JSON body in mDepositFee.
     * An error response is ignored, which leaves the last stored fee in place.
     */
    private fun getDepositPrice() {
        OkgoNet.instance.post("https://api.vendor.example/app/storageStoreCostSetting/getTodayCost", object :
            HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                mDepositFee = JSONObject(json).optJSONObject("data").optDouble("cost")
            }
            override fun onErrorResponse(err: String) {

            }
        })


    }


    /**
     * Inner class, so that its click handlers and setData can read and write the binder's lists,
     * popups and planName as well as the activity.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val name_tv = itemView.findViewById<TextView>(R.id.name_tv)
        private val tips = itemView.findViewById<ImageView>(R.id.tips)
        val tv_address = itemView.findViewById<TextView>(R.id.tv_address)
        private val no_address_ll = itemView.findViewById<LinearLayout>(R.id.no_address_ll)
        private val totalPrice_sl = itemView.findViewById<SuperLayout>(R.id.totalPrice_sl)
        val totalPlanPrice_sl = itemView.findViewById<SuperLayout>(R.id.totalPlanPrice_sl)
        val totalDeliverPrice_sl = itemView.findViewById<SuperLayout>(R.id.totalDeliverPrice_sl)
        val img_circle= itemView.findViewById<ImageView>(R.id.img_circle)
        val tv_argeement = itemView.findViewById<TextView>(R.id.tv_argeement)
        val register_tv = itemView.findViewById<TextView>(R.id.register_tv)
        val courier_tv = itemView.findViewById<TextView>(R.id.courier_tv)
        private val typeAboultTv = itemView.findViewById<TextView>(R.id.type_aboult_tv)
        val pay_type_sl = itemView.findViewById<SuperLayout>(R.id.pay_type_sl)
        val address_rl = itemView.findViewById<RelativeLayout>(R.id.address_rl)
        private val ticketlist_rv = itemView.findViewById<RecyclerView>(R.id.ticketlist_rv)
        val ticket_sl = itemView.findViewById<SuperLayout>(R.id.ticket_sl)
        val pack_type_sl = itemView.findViewById<SuperLayout>(R.id.pack_type_sl)
        val invoice_sl = itemView.findViewById<SuperLayout>(R.id.invoice_sl)
        val note_tv = itemView.findViewById<TextView>(R.id.note_tv)
        /**
         * Backing list shared by the ticket adapter and TicketPopup; setData replaces its contents
         * in place, so both always hold the same list object.
         */
        val mCommodityList = mutableListOf<QueryFirstOderModel.Commodity>()
        private val mOrderTicketNum = OrderTicketNumAdapter(mCommodityList)
        val rly_select_argeement=itemView.findViewById<RelativeLayout>(R.id.rly_select_argeement)
        /**
         * Makes the prefill from the first address happen once, so a later rebind does not
         * overwrite an address the user picked in the popup.
         */
        var isFirstAddressData = false
        private val deliveryTime_tv = itemView.findViewById<TextView>(R.id.deliveryTime_tv)
        val jc_tisp_tv = itemView.findViewById<TextView>(R.id.jc_tisp_tv);
        private val sl_coupon = itemView.findViewById<SuperLayout>(R.id.sl_coupon)
        private val sl_coupon_value = itemView.findViewById<SuperLayout>(R.id.sl_coupon_value)
        /**
         * Delivery mode: -1 before any choice, 2 for storage (register_tv), 1 for courier
         * (courier_tv); each tap also copies it into activity.takeType.
         */
        var R_C_TAG=-1
        init {
            // Hidden when the holder is created; setData still writes its text on each bind.
            deliveryTime_tv.gone()
            // Shows the current fee as text, for example 0.5 becomes "0.5"; before any response it
            // shows "0.0".
            tips.onClick {
                // 仓储费提示弹窗
                XPopup.Builder(activity.applicationContext)
                    .popupPosition(PopupPosition.Bottom)
                    .hasStatusBarShadow(true) //可以看到頂部
                    .asCustom(TipsPopup(mDepositFee.toString(), activity))
                    .show()
            }
            ticketlist_rv.adapter = mOrderTicketNum


           // The circle and the agreement text toggle the same selected state and copy it to
           // activity.agreement_one, so the two always agree.
           img_circle.setOnClickListener {
               img_circle.isSelected=!img_circle.isSelected
               activity.agreement_one=img_circle.isSelected
           }

            tv_argeement.setOnClickListener {
                img_circle.isSelected=!img_circle.isSelected
                activity.agreement_one=img_circle.isSelected
            }

            // The span 8..19 starts at the opening bracket of the agreement title; tapping it
            // opens WebActivity with type 2, and the cast requires the text view's context to be a
            // FragmentActivity.
            tv_argeement.clickSpan("已阅读知悉并同意《示例网平台寄存协议》", 8..19, Color.parseColor("#1577FF")) {
                WebActivity.launch(tv_argeement.context as FragmentActivity, 2)
            }



            // Storage mode shows the agreement row and the storage tip, hides the plan, delivery
            // and packing rows and re-queries the order. It then clears the invoice choice back to
            // none (id -1), because InvoicePopup is built with the mode. Without identity
            // verification the user only gets a toast; the mode stays set.
            register_tv.click {
                R_C_TAG=2
                activity.takeType=2
                SelectViewUtils.setRes(register_tv,courier_tv,R_C_TAG)
                rly_select_argeement.visible()
                totalPlanPrice_sl.gone()
                totalDeliverPrice_sl.gone()
                jc_tisp_tv.visible()
                activity.queryFirstOrder()
                pack_type_sl.gone()
                InvoicePopup.selectMap.clear()
                invoice_sl.rightTextView().text = "不开发票（默认）"
                activity.invoiceId = -1
                mInvoicePopup?.takeType=2
                mInvoicePopup?.reset()

                if(!HawkUtils.getPersonal().isAttestation){
                    Toast.makeText(MyApp.INSTANCE,"寄存服务需要和您签订寄存协议，需要提供实名信息，请先行实名认证/改为快递",
                        Toast.LENGTH_SHORT).show()
                }
            }
            // Courier mode undoes the storage layout, showing the price and packing rows and
            // hiding the agreement and tip. Like storage mode, it re-queries the order and clears
            // the invoice choice before the popup's mode becomes 1.
            courier_tv.click {
                jc_tisp_tv.gone()
                rly_select_argeement.gone()
                totalPlanPrice_sl.visible()
                totalDeliverPrice_sl.visible()
                pack_type_sl.visible()
                R_C_TAG=1
                activity.takeType=1
                SelectViewUtils.setRes(register_tv,courier_tv,R_C_TAG)
                activity.queryFirstOrder()
                InvoicePopup.selectMap.clear()
                invoice_sl.rightTextView().text = "不开发票（默认）"
                activity.invoiceId = -1
                mInvoicePopup?.takeType=1
                mInvoicePopup?.reset()
            }


            typeAboultTv.click {
            }

            // The dialog opens with the current pay type and total; the callback stores the chosen
            // value. Any value other than the WeChat or Alipay one is labelled as wallet payment.
            pay_type_sl.click {
                PayTypeDialog(activity, activity.payType, activity.mTotalPrice,object : PayTypeDialog.Callback{
                    override fun payWayCallback(payWay: Int) {
                        activity.payType = payWay
                        pay_type_sl.rightTextView().text = if (payWay == PayTypeDialog.PayType.WX_PAY.value) {
                            "微信支付"
                        } else if (payWay == PayTypeDialog.PayType.ALI_PAY.value) {
                            "支付宝支付"
                        } else {
                            "钱包支付"
                        }
                    }

                }).show()
            }

            // The first tap builds the popup over mAddressInfos; later taps only push the current
            // list into it. The callback applies every entry of AddressPopup.selectMap in turn, so
            // with several entries the last one wins, and it calls activity.getAddress() once per
            // entry.
            address_rl.click {

                if (mAddressPopup == null) {
                    mAddressPopup = AddressPopup(address_rl.context, mAddressInfos, object : AddressPopup.Call {
                        override fun call() {
                            for ((key, value) in AddressPopup.selectMap) {
                                activity.addressId = key
                                // The phone is cut into 3-4-4 groups, so 13812345678 shows as "138
                                // 1234 5678"; the cuts need at least 11 characters.
                                name_tv.text =
                                    "收货人：${value.linkman}    ${value.phone.substring(0, 3)} ${value.phone.substring(
                                        3,
                                        7
                                    )} ${value.phone.substring(7, 11)}"
                                tv_address.text = "收货地址：${value.province}${value.city}${value.district}${value.address}"
                                activity.getAddress()
                            }
                        }

                    },2)
                } else {
                    mAddressPopup!!.mAddressInfos = mAddressInfos
                    mAddressPopup!!.mChooseAddressAdapter?.setNewData(mAddressInfos)
                    mAddressPopup!!.mChooseAddressAdapter?.notifyDataSetChanged()
                }
                XPopup.Builder(activity.applicationContext)
                    .popupPosition(PopupPosition.Bottom)
                    .hasStatusBarShadow(true) //可以看到頂部
                    .asCustom(mAddressPopup)
                    .show()
            }

            // A new PackPopup is built on every tap. Each selected entry sets planId and the row
            // label. Only courier mode (takeType 1) re-queries the order, since storage mode hides
            // the plan price row.
            pack_type_sl.click {
                XPopup.Builder(activity.applicationContext)
                    .popupPosition(PopupPosition.Bottom)
                    .hasStatusBarShadow(true) //可以看到頂部
                    .asCustom(PackPopup(pack_type_sl.context,mPickPlanModelX, object : PackPopup.Call {
                        override fun call() {
                            for ((key, value) in PackPopup.selectMap) {
                                planName=value
                                activity.planId=key
                                if (activity.takeType==1){
                                    activity.queryFirstOrder()
                                }
                                pack_type_sl.rightTextView().text = value
                            }
                        }

                    }))
                    .show()
            }

            // Lists the same commodity list object that setData keeps current.
            ticket_sl.click {
                XPopup.Builder(activity.applicationContext)
                    .popupPosition(PopupPosition.Bottom)
                    .hasStatusBarShadow(true) //可以看到頂部
                    .asCustom(TicketPopup(ticket_sl.context,mCommodityList))
                    .show()
            }

            // The mode must be chosen first, because the popup is built with activity.takeType;
            // after that, mode changes reach it through the delivery-mode handlers. An empty or
            // null selection maps back to id -1 and the default label.
            invoice_sl.click {
                if(activity.takeType==-1){
                    Toast.makeText(MyApp.INSTANCE,"请选择交割方式",Toast.LENGTH_SHORT).show()
                    return@click
                }
                if (mInvoicePopup == null) {
                    mInvoicePopup = InvoicePopup(invoice_sl.context, invoiceList, object : InvoicePopup.Call {
                        override fun call() {
                            if (InvoicePopup.selectMap.isNullOrEmpty()) {
                                activity.invoiceId = -1
                                invoice_sl.rightTextView().text = "不开发票（默认）"
                            } else {
                                for ((key, value) in InvoicePopup.selectMap) {
                                    activity.invoiceId = key
                                    invoice_sl.rightTextView().text = value
                                }
                            }
                        }
                    },1,activity.takeType)
                } else {
                    mInvoicePopup!!.invoiceList=invoiceList
                    mInvoicePopup!!.mInvoiceAdapter?.setNewData(mInvoicePopup!!.invoiceList)
                    mInvoicePopup!!.mInvoiceAdapter?.notifyDataSetChanged()
                }
                XPopup.Builder(activity.applicationContext)
                    .popupPosition(PopupPosition.Bottom)
                    .hasStatusBarShadow(true) //可以看到頂部
                    .asCustom(mInvoicePopup)
                    .show()
            }

            // The editor opens prefilled with the current note, and on dismiss its text goes to
            // both the row and activity.note.
            note_tv.click {
                XPopup.Builder(activity.applicationContext).autoOpenSoftInput(true)
                    .asCustom(
                        EditTextBottomPopup(
                            note_tv.context,
                            note_tv.text.toString(),
                            object : EditTextBottomPopup.onDismissListener {
                                override fun onDismiss(string: String) {
                                    note_tv.text = string
                                    activity.note = string
                                }

                            })
                    )
                    .show()
            }

            // Coupon choice is handled entirely by the activity.
            sl_coupon.onClick {
                activity.showCouponDialog()
            }

        }


        fun setData() {
            // Only when addresses exist are the open popups refreshed, including the invoice
            // popup's list; with no addresses, only the empty-address hint is shown.
            if (mAddressInfos.isNotEmpty()) {
                no_address_ll.gone()
                if (!isFirstAddressData) {
                    // Uses the same 3-4-4 phone layout as the popup callback, for example
                    // 13812345678 becomes "138 1234 5678".
                    val orderAddressModel = mAddressInfos[0]
                    name_tv.text =
                        "收货人：${orderAddressModel.linkman}    ${orderAddressModel.phone.substring(0, 3)} ${orderAddressModel.phone.substring(
                            3,
                            7
                        )} ${orderAddressModel.phone.substring(7, 11)}"
                    tv_address.text =
                        "收货地址：${orderAddressModel.province}${orderAddressModel.city}${orderAddressModel.district}${orderAddressModel.address}"
                    isFirstAddressData = true
                }
                mAddressPopup?.mAddressInfos = mAddressInfos
                mAddressPopup?.mChooseAddressAdapter?.setNewData(mAddressInfos)
                mAddressPopup?.mChooseAddressAdapter?.notifyDataSetChanged()
                mInvoicePopup?.invoiceList=invoiceList
                mInvoicePopup?.mInvoiceAdapter?.setNewData(mInvoicePopup!!.invoiceList)
                mInvoicePopup?.mInvoiceAdapter?.notifyDataSetChanged()
            } else {
                no_address_ll.visible()
            }

            // Puts the remembered plan label back on the row; while it is empty, the row keeps
            // whatever text it had.
            if (planName.isNotEmpty()){
                pack_type_sl.rightTextView().text = planName
            }

            // While the activity has no queried model, the price rows and the ticket list keep
            // their previous contents.
            val model = activity.mQueryFirstOderModel
            model?.apply {
                totalPrice_sl.rightTextView().text = "¥ $commodityPrice"
                totalPlanPrice_sl.rightTextView().text = "¥ $totalPlanPrice"
                totalDeliverPrice_sl.rightTextView().text = "¥ $totalDeliverPrice"
                deliveryTime_tv.text = "（交割时间预计$deliveryTime）"
                // A null or empty commodity list hides the ticket row and empties the shared list,
                // so the adapter and the popup both show nothing.
                if (commodityList.isNullOrEmpty()) {
                    ticket_sl.gone()
                    mCommodityList.clear()
                    mOrderTicketNum.notifyDataSetChanged()
                } else {
                    ticket_sl.visible()
                    mCommodityList.clear()
                    mCommodityList.addAll(commodityList)
                    mOrderTicketNum.notifyDataSetChanged()
                }
            }
            // With a fee of 0.5 and a coupon of 10.0, these rows read "¥ 0.5/张/天", "- ¥ 10.0" and
            // "¥ 10.0".
            jc_tisp_tv.text = "Tips：寄存将产生仓储费，¥ ${mDepositFee}/张/天"
            sl_coupon_value.rightTextView().text = "- ¥ $mCouponValue"
            sl_coupon.rightTextView().text = "¥ $mCouponValue"
        }
    }
}
