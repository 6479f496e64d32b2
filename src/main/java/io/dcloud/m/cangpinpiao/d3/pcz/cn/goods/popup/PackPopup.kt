/*
 * Shows a bottom popup listing pick plans, each row with its image, name, unit price with number
 * and a total line. Tapping a row's address view replaces the contents of the companion
 * `selectMap` with that plan's id and name, then rebinds every row so only that plan shows as
 * selected. The submit button invokes `Call.call()` with no arguments and then dismisses. The
 * chosen plan is therefore held only in `selectMap`, which lives in the companion and outlives
 * each popup.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.PickPlanModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.SpanUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomPopupViewBottomHeight

import java.util.HashMap

import m.widget.ext.click

@SuppressLint("ViewConstructor")
class PackPopup(
    context: Context,
    var mPickPlanModelX: List<PickPlanModel.X>,
    var mCall: Call, 
) :
    BottomPopupViewBottomHeight(context) {

    companion object {
        // Selected plan (id to name), shared between popup instances
        var selectMap: MutableMap<Int, String> = HashMap()

        fun obtain(context: Context, mPickPlanModelX: List<PickPlanModel.X>, mCall: Call): PackPopup = PackPopup(context, mPickPlanModelX, mCall)
    }

    /**
     * Invoked only from the submit button, just before the popup dismisses itself.
     */
    interface Call {
        fun call()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.ticket_rv).adapter = ChooseAddressAdapter(mPickPlanModelX)
        // Closing dismisses without calling `mCall`, but any selection made stays in `selectMap`.
        findViewById<ImageView>(R.id.close_iamge).click { dismiss() }

        findViewById<TextView>(R.id.sub_tv).click {
            mCall.call()
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_pack
    }

    inner class ChooseAddressAdapter(data: List<PickPlanModel.X>) :
        BaseQuickAdapter<PickPlanModel.X, BaseViewHolder>(
            R.layout.adapter_item_pack_popu,
            data
        ) {
            

        /**
         * Runs for every bound row, including recycled views, so all per-row state is set here.
         */
        override fun convert(helper: BaseViewHolder, item: PickPlanModel.X) {
            val address = helper.getView<TextView>(R.id.tv_select_address)
            val id = item.planId
            val code = item.planName
            Global.displayImage("${item.planPic}", helper.getView<View>(R.id.iamge) as ImageView)
            

            // Selection is recomputed from the shared map on each bind, so a recycled view never
            // keeps a stale highlight.
            address.isSelected = selectMap.containsKey(id)
            // Only one plan can be selected at a time
            address.click {
                // For example, with {3:"A"} stored, tapping plan 5 ("B") leaves {5:"B"}; the full
                // rebind below then clears row 3's highlight.
                selectMap.clear()
                selectMap[id] = code
                notifyDataSetChanged()

            }

            helper.setText(R.id.name_tv, item.planName)
            helper.setText(R.id.size_tv, "¥${item.price}/个容量${item.number}")
            // Both appended segments get the same foreground colour, so the label and the amount
            // read as one line.
            SpanUtils.with(helper.getView<TextView>(R.id.need_number))
                .append("共计: ").setForegroundColor(Color.parseColor("#E62326"))
                .append("¥${item.totalPrice}").setForegroundColor(Color.parseColor("#E62326"))
                .create()
        }
    }
}
