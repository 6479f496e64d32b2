/*
 * Draws the selectable product-number chips in ChooseProductNumberDialog. dialogStatus picks which
 * flag on each number makes it clickable. selectCodeData is a selection list the owner shares and
 * changes. The adapter only reads it, marking chosen numbers in red. Callers must refresh the
 * adapter after changing the selection.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityNumberInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ChooseProductNumberDialog

class CodeListAdapter(
    layoutResId: Int,
    data: MutableList<CommodityNumberInfo>?,
    var selectCodeData:MutableList<CommodityNumberInfo>,
    private val dialogStatus: ChooseProductNumberDialog.DialogStatus?
    ) : BaseQuickAdapter<CommodityNumberInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * A null item still registers its click id, so the listener stays wired.
     */
    override fun convert(helper: BaseViewHolder?, item: CommodityNumberInfo?) {
        if (item == null) {
            helper?.addOnClickListener(R.id.item_group)
            return
        }
        var tvText:TextView?=null
        if(helper!=null){
            tvText = helper.getView(R.id.tv_text)
        }
        val rlBg:RelativeLayout?= helper?.getView(R.id.item_group)
        // PICK_UP checks ifTake and TRANSFER checks selectable. Any other status, null included,
        // falls back to useIn.
        val isSelfCanClick=when(dialogStatus){
            ChooseProductNumberDialog.DialogStatus.PICK_UP->{
                item.ifTake
            }
            ChooseProductNumberDialog.DialogStatus.TRANSFER->{
                item.selectable
            }
            else->{
                item.useIn
                }
        }
        // A disabled chip is drawn grey and cannot take clicks, whether or not it is in
        // selectCodeData.
        rlBg?.isEnabled=isSelfCanClick
        // An enabled chip that is selected gets a red background and white text. An unselected one
        // gets a white background and dark text.
        if(isSelfCanClick){
            if(selectCodeData.contains(item)){
                rlBg?.background= Global.getDrawable(R.drawable.shape_e62326_circle)
                tvText?.setTextColor(Global.getColor(R.color.white)!!)
            }else{
                rlBg?.background= Global.getDrawable(R.drawable.shape_white_circle)
                tvText?.setTextColor(Global.getColor(R.color.color_333333)!!)
            }
        }else{
            rlBg?.background= Global.getDrawable(R.drawable.shape_gray_circle)
            tvText?.setTextColor(Global.getColor(R.color.color_333333)!!)
        }
        tvText?.text = item.commodityNo
        helper?.addOnClickListener(R.id.item_group)
    }
}
