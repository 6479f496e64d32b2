/*
 * Binds cart entries into swipeable rows with a selection checkbox, a delete button and a details
 * link. Selection lives in the shared NewCartActivity.selectMap, keyed by cart id. Each bind reads
 * that map to restore the checkbox, and each click writes to it and then reports the new size
 * through SelectALL. Deleting posts a request and, on success, asks the activity to reload the
 * cart through getCarts.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CartTicktModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.cart.NewCartActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.SpanUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.SwipeMenuLayout

/**
 * selectALL receives the selection count; activity supplies the assets for the title font and
 * reloads the cart after a delete.
 */
class NewCartGoodsAdapter(data: MutableList<CartTicktModel.X>?, private val selectALL: SelectALL, var activity: NewCartActivity)
    : BaseQuickAdapter<CartTicktModel.X, BaseViewHolder>(R.layout.adapter_item_cartgoods, data) {
    /**
     * Rows are recycled, so every bind resets the checkbox and replaces all listeners instead of
     * relying on what the previous item left.
     */
    protected override fun convert(helper: BaseViewHolder, item: CartTicktModel.X) {
        val checkBox = helper.getView<View>(R.id.item_crl_cb_goods) as CheckBox
        val cartId = item.cartId.toString()
        // Only status 1 entries can show as checked; any other status is drawn unchecked even if
        // its id is still in selectMap.
        if (item.status == 1) {
            checkBox.isChecked = NewCartActivity.selectMap.containsKey(cartId)
        } else {
            checkBox.isChecked = false
        }
        // The box has already toggled when this runs, so isChecked is the new state. Statuses 2
        // and 3 undo the toggle and stay out of the map, and any other status is accepted.
        checkBox.setOnClickListener {
            if (item.status == 2) {
                Toast.makeText(MyApp.INSTANCE, "藏品票锁定或售出", Toast.LENGTH_SHORT).show()
                checkBox.isChecked = (false)
                return@setOnClickListener
            }
            if (item.status == 3) {
                Toast.makeText(MyApp.INSTANCE, "藏品票已停售", Toast.LENGTH_SHORT).show()
                checkBox.isChecked = (false)
                return@setOnClickListener
            }
            if (checkBox.isChecked) {
                NewCartActivity.selectMap.put(cartId, item)
            } else {
                NewCartActivity.selectMap.remove(cartId)
            }
            selectALLcallback()
        }
        // Comma-joined commodity numbers of the cart entry's details
        var stringBuilder: StringBuilder? = null
        if (item.infraCartsDetailList != null && !item.infraCartsDetailList.isEmpty()) {
            stringBuilder = StringBuilder()
            for (infraCartsDetail in item.infraCartsDetailList) {
                stringBuilder.append(infraCartsDetail.commodityNo).append(",")
            }
        }
        var commodityNos = ""
        // Drops the trailing comma: details numbered 101 and 102 build "101,102," and become
        // "101,102". A null or empty list leaves commodityNos empty.
        if (stringBuilder != null) {
            commodityNos = stringBuilder.toString()
                    .subSequence(0, stringBuilder.toString().length - 1).toString()
        }
        val slideView = helper.getView<View>(R.id.item_list_view) as SwipeMenuLayout
        val textView = helper.getView<View>(R.id.btn_delete_sample) as TextView
        // The selection is removed and the count reported before the request is sent, so the entry
        // leaves selectMap even if the delete fails.
        textView.setOnClickListener {
            val params = HttpParams()
            params.put("cartId", item.cartId)
            slideView.quickClose()
            NewCartActivity.selectMap.remove(cartId)
            selectALLcallback()
            OkgoNet.getInstance().post("https://api.shop.example/app/infraCarts/deleteCarts", params, object : HoCallback<String>(true) {
                override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                    Toast.makeText(MyApp.INSTANCE, response.msg, Toast.LENGTH_SHORT).show()
                    // Reloads the whole cart through the activity so the list matches the server
                    // after removal.
                    activity.getCarts()
                }

                override fun onErrorResponse(err: String) {
                    Toast.makeText(MyApp.INSTANCE, HoCallback.errtisp, Toast.LENGTH_SHORT).show()
                }
            })
        }
        SpanUtils.with(helper.getView<View>(R.id.item_crl_tv_goods_name) as TextView)
                .append(item.commodityName + "   ").setFontSize(18, true).setTypeface(Global.getTitleBoldTypeFace(activity.getAssets())).setForegroundColor(Color.parseColor("#333333"))
                .append("" + item.masterName).setFontSize(14, true).setTypeface(Typeface.DEFAULT_BOLD).setForegroundColor(Color.parseColor("#999999")).create()
        helper.setText(R.id.item_txt_number, "藏品票编码：" + item.commodityCode)
                .setText(R.id.tv_goods_size, "数量：" + item.count)
                .setText(R.id.item_crl_tv_goods_type, "编号：" + commodityNos)
                .setText(R.id.item_crl_txt_price, item.commodityPrice.toString())

        Global.displayImage(item.commodityPic, helper.getView<View>(R.id.item_crl_iv_goods_cover) as ImageView)
        // Tapping the row body opens the ticket's details; mContext must be a FragmentActivity or
        // the cast throws.
        helper.getView<View>(R.id.item_crl_goods_slide_view).setOnClickListener { TicketDetailsActivity.launch(mContext as FragmentActivity, item.commodityId) }
    }

    /**
     * Implemented by the host to receive the number of selected cart entries after each change.
     */
    interface SelectALL {
        fun selectNumber(number: Int)
    }

    /**
     * Reports selectMap.size, which counts every selected entry in the shared map, not only the
     * rows on screen.
     */
    fun selectALLcallback() {
        selectALL.selectNumber(NewCartActivity.selectMap.size)
    }
}
