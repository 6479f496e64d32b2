/*
 * Shows the single order-confirmation card in a multitype RecyclerView list. Each item's obj is
 * shown through ViewHolder as a CommodityOrderInfo. At creation the holder wires the two agreement
 * toggles, the delivery-method choice and the payment-type dialog, and it fetches the storage-fee
 * text once. setData stores the info, loads t1 into the nested ticket list and then calls
 * setupAllPrice. setupAllPrice derives the fee and total from t1's price and t2's channel rates.
 * The user's choices, and the total TextView, live on the host CreateSingleOrderActivity rather
 * than on the item.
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

import com.lxj.xpopup.XPopup

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.SingleOrderNewModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.SingleCirculateOrdersAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.AGoodsDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order.CreateSingleOrderActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.AboutPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.SelectViewUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityOrderInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositFeeInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog

import m.widget.ext.click
import m.widget.ext.clickSpan
import m.widget.SuperLayout

import me.drakeet.multitype.ItemViewBinder

class SingleOrderViewBinder(var activity: CreateSingleOrderActivity):ItemViewBinder<AGoodsDetailsModel,SingleOrderViewBinder.ViewHolder>(){



  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
    val view = inflater.inflate(R.layout.vb_create_single_order_binder, parent, false)
    return ViewHolder(view)
  }

  override fun onBindViewHolder(holder: ViewHolder, item: AGoodsDetailsModel) {
    // obj must hold a CommodityOrderInfo; the non-null cast throws for any other type, including
    // null.
    holder.setData(item.obj as CommodityOrderInfo)
  }

  inner class ViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
    private val totalPrice_sl:SuperLayout = itemView.findViewById(R.id.totalPrice_sl)
    private val handingFeeTv:SuperLayout = itemView.findViewById(R.id.handingFeeTv)
    internal val img_circle:ImageView = itemView.findViewById(R.id.img_circle)
    internal val tv_argeement:TextView = itemView.findViewById(R.id.tv_argeement)


    private val tips:TextView = itemView.findViewById(R.id.tips)

    internal val img_circle2:ImageView = itemView.findViewById(R.id.img_circle2)
    private val tv_argeement2:TextView = itemView.findViewById(R.id.tv_argeement2)


    internal val register_tv:TextView
    internal val courier_tv:TextView
    internal val typeAboultTv:TextView
    private val pay_type_sl:SuperLayout
    private val ticketlist_rv:RecyclerView

    /**
     * The adapter keeps this same list instance, so setData refills it in place and notifies
     * instead of replacing it.
     */
    private val list: MutableList<SingleOrderNewModel> = ArrayList()
    private val singleCirculateOrdersAdapter = SingleCirculateOrdersAdapter(list)

    private val rly_select_argeement:LinearLayout
    private val rly_select_argeement2:LinearLayout

    /**
     * Click handlers read this lazily, so they always see whatever setData stored last for this
     * holder.
     */
    var commodityOrderInfo:CommodityOrderInfo? = null

    internal val jc_tisp_tv:TextView
    /**
     * Set to 1 when register_tv is chosen and 2 when courier_tv is chosen; SelectViewUtils.setRes
     * styles both views from it.
     */
    internal var R_C_TAG = 0

    init {

      register_tv = itemView.findViewById<TextView>(R.id.register_tv)
      courier_tv = itemView.findViewById<TextView>(R.id.courier_tv)
      typeAboultTv = itemView.findViewById<TextView>(R.id.type_aboult_tv)
      pay_type_sl = itemView.findViewById<SuperLayout>(R.id.pay_type_sl)
        ticketlist_rv = itemView.findViewById<RecyclerView>(R.id.ticketlist_rv)
      rly_select_argeement = itemView.findViewById<LinearLayout>(R.id.rly_select_argeement)
      rly_select_argeement2 = itemView.findViewById<LinearLayout>(R.id.rly_select_argeement2)
      jc_tisp_tv = itemView.findViewById<TextView>(R.id.jc_tisp_tv)
      R_C_TAG = 1

        // Runs once per holder creation, not per bind. On success with non-null data, a cost of
        // 0.5 gives "寄存将产生仓储费，¥ 0.5/张/天". Errors are ignored, so the text keeps its layout
        // default.
        OkgoNet.instance.post("https://api.shop-demo.example/app/consigns/getWarehouseCharges", object : HoCallback<MyDepositFeeInfo>(){

            override fun handleSuccess(json: String, response: HoBaseResponse<MyDepositFeeInfo>) {
                val myDepositFeeInfo = response.data
                myDepositFeeInfo?.let {
                    jc_tisp_tv.setText("寄存将产生仓储费，¥ "+myDepositFeeInfo.cost+"/张/天")
                }
            }

            override fun onErrorResponse(err: String) {
            }
        })



      // The checkbox state lives on the activity as agreement_one, so it is mirrored there on
      // every toggle.
      rly_select_argeement.setOnClickListener(object : View.OnClickListener {
        override fun onClick(p0: View?) {
          img_circle.isSelected = !img_circle.isSelected
          activity.agreement_one = img_circle.isSelected
        }
      })

      // The link starts at index 8, the opening 《 after the eight-character prefix. Tapping it
      // launches WebActivity with argument 2, and the second agreement below passes 3.
      tv_argeement.clickSpan(
        "已阅读知悉并同意《示例站平台寄存协议》",
        IntRange(8, 19),
        Color.parseColor("#1577FF"),
        click = {
          WebActivity.launch(tv_argeement.context as FragmentActivity, 2)
        })

      rly_select_argeement2.setOnClickListener(object : View.OnClickListener {
        override fun onClick(p0: View?) {
          img_circle2.isSelected = !img_circle2.isSelected
          activity.agreement_two = img_circle2.isSelected
        }
      })
      // Uses tv_argeement's context, which belongs to the same hosting activity as tv_argeement2.
      tv_argeement2.clickSpan(
        "已阅读知悉并同意《示例站平台买卖协议》",
        IntRange(8, 19),
        Color.parseColor("#1577FF"),
        click = {
          WebActivity.launch(tv_argeement.context as FragmentActivity, 3)
        })


      // Assigning the tag before calling setRes lets both views restyle together, so exactly one
      // appears selected.
      register_tv.click {
        R_C_TAG = 1
        SelectViewUtils.setRes(register_tv, courier_tv, R_C_TAG)
      }

      courier_tv.click {
        R_C_TAG = 2
        SelectViewUtils.setRes(register_tv, courier_tv, R_C_TAG)
      }
      register_tv.isEnabled = false
      ticketlist_rv.adapter = singleCirculateOrdersAdapter
      ticketlist_rv.isFocusable = false
      typeAboultTv.click {
        XPopup.Builder(activity?.applicationContext).autoOpenSoftInput(true).asCustom(AboutPopup(typeAboultTv.context)).show()
      }
      // The dialog gets the current payType and the commodity price, or 0.0 before any data is
      // bound. Its callback stores the choice on the activity and recomputes the prices.
      pay_type_sl.click {
        PayTypeDialog(activity, activity.payType, commodityOrderInfo?.t1?.commodityPrice?:0.0,
        object :PayTypeDialog.Callback{
          override fun payWayCallback(payWay: Int) {
            activity.payType = payWay
            setupAllPrice(commodityOrderInfo,activity.payType)
          }
        }).show()
      }
    }

    fun setData(commodityOrderInfo: CommodityOrderInfo?){
      this.commodityOrderInfo = commodityOrderInfo
      commodityOrderInfo?.apply {
        t1?.let {
          list.clear()
          list.add(it)
          singleCirculateOrdersAdapter.notifyDataSetChanged()
          totalPrice_sl.rightTextView().text = "¥ ${Global.format(it.commodityPrice?:0.0)}"
          setupAllPrice(this,activity.payType)
          // This only ever makes tips visible; nothing here hides it again.
          if (it.isShow){
            tips.visibility = View.VISIBLE
          }
        }
      }
    }

    fun setupAllPrice(commodityOrderInfo: CommodityOrderInfo?,payType:Int){
       // Falls back to 0.0 when there is no info or no t1. When t2 is null, no price field is
       // touched.
       var sum = commodityOrderInfo?.t1?.commodityPrice?:0.0
       commodityOrderInfo?.t2?.let {


         handingFeeTv.gettvLeftText().text = it.paymentChannelsName

         // Channel rates act as fractions of the price: fee = sum × rate and total = sum × (1 +
         // rate). For example, a sum of 100 and a WeChat rate of 0.006 give a fee of 0.6 and a
         // total of 100.6, both passed through Global.format.
         when(payType) {
           1 -> {
             pay_type_sl.rightTextView().text = "微信支付"
             // The !! throws when t2 has no WeChat rate.
             handingFeeTv.rightTextView().text =
               "¥${Global.format(1.0 * sum * it.weChatPaymentChannels!!)}"
             // The total TextView is looked up in the activity's layout, not in this item view.
             activity.findViewById<TextView>(R.id.sum_price_tv).text =
               Global.format(sum +  it.weChatPaymentChannels!! * sum)
           }
           3 -> {
             // payment type 3 leaves the price fields unchanged
           }
           // The wallet option adds no fee, so the total equals the price.
           4 -> {
             pay_type_sl.rightTextView().text = "钱包支付"
             handingFeeTv.rightTextView().text = "¥0.00"
             activity.findViewById<TextView>(R.id.sum_price_tv).text =
               Global.format(sum)
           }
           else -> {
             // Every payType other than 1, 3 and 4, including the initial value if it falls
             // outside those, is shown and charged as Alipay.
             pay_type_sl.rightTextView().text = "支付宝支付"
             handingFeeTv.rightTextView().text =
               "¥${Global.format(it.aliPaymentChannels!! * 1.0 * sum)}"
             activity.findViewById<TextView>(R.id.sum_price_tv).text =
               Global.format(sum  +  it.aliPaymentChannels!! * 1.0 * sum)
           }
         }
       }

    }

  }



}
