/*
 * Renders the order-summary row of the team-order creation screen from a CommodityOrderInfo and
 * feeds the user's choices back into CreateTeamOrderActivity. Each ViewHolder sets up its
 * listeners and requests the warehouse storage fee once, in init. setData then stores the item,
 * refills the commodity list shared by the inline ticket list and the circulation popup, and calls
 * setupData. setupData derives the payment-channel fee and grand total from the activity's payType
 * and writes the total into a view that the activity owns, not the row. Picking a new method in
 * PayTypeDialog writes activity.payType and reruns setupData with the stored item.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculationDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.OrderCirulateNumAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.AGoodsDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order.CreateTeamOrderActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.AboutPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.CirculationPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.SelectViewUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityOrderInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositFeeInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog
import m.widget.SuperLayout
import m.widget.ext.clickSpan
import m.widget.ext.click
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import me.drakeet.multitype.ItemViewBinder

/**
 * Holds the activity so holders can read and write its payType and agreement flags and reach its
 * sum_price_tv.
 */
class TeamOrderViewBinder(var activity: CreateTeamOrderActivity) : ItemViewBinder<AGoodsDetailsModel, TeamOrderViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.vb_create_team_order_binder, parent, false))


    override fun onBindViewHolder(holder: ViewHolder, item: AGoodsDetailsModel) {
        // The cast assumes every AGoodsDetailsModel routed to this binder carries a
        // CommodityOrderInfo in obj; any other type throws ClassCastException.
        holder.setData(item.obj as CommodityOrderInfo)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Last item passed to setData; the pay-type dialog callback reuses it to recompute prices.
         */
        var commodityOrderInfo: CommodityOrderInfo? = null
        val img_circle: ImageView = itemView.findViewById(R.id.img_circle)
        val tv_argeement: TextView = itemView.findViewById(R.id.tv_argeement)
        val img_circle2: ImageView = itemView.findViewById(R.id.img_circle2)
        private val tv_argeement2: TextView = itemView.findViewById(R.id.tv_argeement2)
        private val handingFeeTv: SuperLayout = itemView.findViewById(R.id.handing_fee_tv)
        private val tips: TextView = itemView.findViewById(R.id.tips)
        val register_tv: TextView = itemView.findViewById(R.id.register_tv)
        val courier_tv: TextView = itemView.findViewById(R.id.courier_tv)
        val typeAboultTv: TextView = itemView.findViewById(R.id.type_aboult_tv)
        private val pay_type_sl: SuperLayout = itemView.findViewById(R.id.pay_type_sl)
        private val goods_total_sl: SuperLayout = itemView.findViewById(R.id.goods_total_sl)
        private val ticketlist_rv: RecyclerView = itemView.findViewById(R.id.ticketlist_rv)
        val see_tv: TextView = itemView.findViewById(R.id.see_tv)
        private val list: List<Int> = ArrayList()
        /**
         * 1 selects registered pickup and 2 selects courier; the two tab listeners set it and pass
         * it to SelectViewUtils.setRes.
         */
        var R_C_TAG = 1//注册取货
        /**
         * The adapter and CirculationPopup share this one list, so setData refills it in place
         * instead of replacing it.
         */
        var mCommodityList: MutableList<CirculationDetailsModel.Commodity> = ArrayList<CirculationDetailsModel.Commodity>()
        var orderCirulateNumAdapter: OrderCirulateNumAdapter = OrderCirulateNumAdapter(mCommodityList)
        private val rly_select_argeement: LinearLayout = itemView.findViewById(R.id.rly_select_argeement)
        private val rly_select_argeement2: LinearLayout = itemView.findViewById(R.id.rly_select_argeement2)
        val jc_tisp_tv: TextView = itemView.findViewById(R.id.jc_tisp_tv)

        init {


            // Runs once per holder creation, not per bind. On success with non-null data, the
            // storage hint shows the cost per ticket per day; on error the hint keeps its inflated
            // text.
            OkgoNet.getInstance().post("https://api.ticket-platform.example/app/consigns/getWarehouseCharges",
                    object : HoCallback<MyDepositFeeInfo>() {
                        override fun handleSuccess(json: String, response: HoBaseResponse<MyDepositFeeInfo>) {
                            val data = response.data
                            if (data != null) {
                                jc_tisp_tv.text = "寄存将产生仓储费，¥ ${data.cost}/张/天"
                            }
                        }

                        override fun onErrorResponse(err: String) {
                        }
                    })
            // Toggles the circle image's selected state and mirrors it into
            // activity.agreement_one, so the activity can read agreement state without querying
            // the view.
            rly_select_argeement.setOnClickListener {
                img_circle.isSelected = !img_circle.isSelected
                activity.agreement_one = img_circle.isSelected

            }
            // The span range starts at index 8, the opening title mark, so the agreement name is
            // the clickable part; it opens WebActivity with page code 2.
            tv_argeement.clickSpan("已阅读知悉并同意《藏品票平台寄存协议》", 8..19, Color.parseColor("#1577FF"), click = {
                WebActivity.launch(tv_argeement.context as FragmentActivity, 2)
            })

            // Same toggle pattern for the second agreement, mirrored into activity.agreement_two.
            rly_select_argeement2.setOnClickListener {
                img_circle2.isSelected = !img_circle2.isSelected
                activity.agreement_two = img_circle2.isSelected


            }
            tv_argeement2.clickSpan("已阅读知悉并同意《藏品票平台买卖协议》", 8..19, Color.parseColor("#1577FF"), click = {
                WebActivity.launch(tv_argeement.context as FragmentActivity, 3)
            })
            // Each tab updates R_C_TAG before SelectViewUtils restyles both tabs from it.
            register_tv.setOnClickListener {
                R_C_TAG = 1
                SelectViewUtils.setRes(register_tv, courier_tv, R_C_TAG)

            }

            courier_tv.setOnClickListener {
                R_C_TAG = 2
                SelectViewUtils.setRes(register_tv, courier_tv, R_C_TAG)

            }
            // Disabled after its listener is attached, so touches on register_tv do not trigger
            // that listener while courier_tv stays tappable.
            register_tv.isEnabled = false

            ticketlist_rv.adapter = orderCirulateNumAdapter
            ticketlist_rv.isFocusable = false

            // Shows the commodity list in a bottom popup; it reads mCommodityList, so it reflects
            // the last setData.
            see_tv.click {


                XPopup.Builder(activity?.applicationContext)
                        .popupPosition(PopupPosition.Bottom)//手动指定弹窗的位置
                        .hasStatusBarShadow(true)
                        .asCustom(CirculationPopup(see_tv.context, mCommodityList)).show()

            }
            typeAboultTv.click {
                XPopup.Builder(activity?.applicationContext)
                        .autoOpenSoftInput(true)
                        .asCustom(AboutPopup(typeAboultTv.context)).show()

            }
            // Opens the payment picker with the current payType and order total; the total
            // defaults to 0.00 when the item or its t3 is null.
            pay_type_sl.click {
                val t3 = commodityOrderInfo?.t3
                var totalPrice = 0.00
                if (t3 != null) {
                    totalPrice = t3.totalPrice
                }
                PayTypeDialog(activity, activity.payType, totalPrice, object : PayTypeDialog.Callback {
                    override fun payWayCallback(payWay: Int) {

                        activity.payType = payWay
                        // Recomputes the fee and total for the chosen method using the remembered
                        // item.
                        setupData(commodityOrderInfo, activity.payType)
                    }


                }).show()

            }
        }

        /**
         * Returns silently if the item, t2 or t3 is null, leaving earlier text in place. The fee
         * is the channel rate times totalPrice, and the total adds totalPrice back: with
         * weChatPaymentChannels 0.006 and totalPrice 100.0, the fee view shows ¥ plus
         * Global.format(0.6) and sum_price_tv gets Global.format(100.6).
         */
        fun setupData(commodityOrderInfo: CommodityOrderInfo?, paymentType: Int) {
            if (commodityOrderInfo == null) {
                return
            }
            val t2 = commodityOrderInfo.t2 ?: return
            val t3 = commodityOrderInfo.t3
            if (t3 == null) {
                return
            }

            // Visibility is only ever set to VISIBLE here; when isShow is false the current
            // visibility stays as it is.
            if (t3.isShow) {
                tips.visibility = View.VISIBLE

            }



            handingFeeTv.gettvLeftText().text = t2.paymentChannelsName
            if (paymentType == PayTypeDialog.PayType.WX_PAY.value) {
                pay_type_sl.rightTextView().text = "微信支付"
                handingFeeTv.rightTextView().text = "¥${Global.format(t2.weChatPaymentChannels * t3.totalPrice)}"


                activity.findViewById<TextView>(R.id.sum_price_tv).text = Global.format(t2.weChatPaymentChannels * t3.totalPrice + t3.totalPrice)
            } else if (paymentType == PayTypeDialog.PayType.WALLET_PAY.value) {
                pay_type_sl.rightTextView().text = "钱包支付"
                // Wallet payment adds no channel fee, so the grand total equals totalPrice.
                handingFeeTv.rightTextView().text = "¥0.00"
                activity.findViewById<TextView>(R.id.sum_price_tv).text = Global.format(t3.totalPrice)
            } else if (paymentType == PayTypeDialog.PayType.OFFLINE_PAY.value) {

            } else if (paymentType == PayTypeDialog.PayType.ALI_PAY.value) {
                pay_type_sl.rightTextView().text = "支付宝支付"
                handingFeeTv.rightTextView().text = "¥${Global.format(t2.aliPaymentChannels * t3.totalPrice)}"
                activity.findViewById<TextView>(R.id.sum_price_tv).text = Global.format(t2.aliPaymentChannels * t3.totalPrice + t3.totalPrice)
            }
        }

        /**
         * When t3 is null it returns after storing the item, so the pay dialog still sees the item
         * but nothing is rendered. A null or empty commodityList keeps the previous rows in both
         * the shared list and the adapter.
         */
        fun setData(item: CommodityOrderInfo) {
            commodityOrderInfo = item
            val t3 = item.t3 ?: return
            if (!t3.commodityList.isNullOrEmpty()) {
                mCommodityList.clear()
                mCommodityList.addAll(t3.commodityList.orEmpty())
                orderCirulateNumAdapter.setNewData(t3.commodityList)
            }
            // Prints totalPrice as the raw Double, unlike the Global.format figures that setupData
            // writes.
            goods_total_sl.rightTextView().text = "¥ ${t3.totalPrice}"
            setupData(commodityOrderInfo, activity.payType)
        }
    }

}
