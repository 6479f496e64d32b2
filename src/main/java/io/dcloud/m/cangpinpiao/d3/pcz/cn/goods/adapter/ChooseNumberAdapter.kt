/*
 * Renders each Square as a numbered cell in a number-picking grid. The selected state comes from
 * the shared AllNumberWrap.selectedSet, keyed by the square's id as a string, and is written back
 * into item.isSelected on each bind. Taps on the cell are reported through the adapter's
 * child-click listener for square_tv.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.Square
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberWrap

class ChooseNumberAdapter(data: MutableList<Square>):BaseQuickAdapter<Square,BaseViewHolder>(R.layout.adapter_item_cn,data) {
    override fun convert(helper: BaseViewHolder, item: Square) {
        val mNumber = helper.getView<TextView>(R.id.square_tv)
        helper.addOnClickListener(R.id.square_tv)
        mNumber.text=item.number.toString()
        // When isEnable is true, the cell is greyed out and disabled, and its selection is not
        // refreshed from selectedSet.
        if (item.isEnable){
            mNumber.setTextColor(Color.parseColor("#999999"))
            mNumber.isEnabled=false
            mNumber.background=mNumber.context.resources.getDrawable(R.drawable.shape_square_enable)
        }else{

            if (AllNumberWrap.selectedSet.containsKey(item.id.toString())){
                mNumber.isSelected = true
                item.isSelected=true
            }else{
                mNumber.isSelected = false
                item.isSelected=false
            }

            mNumber.background=mNumber.context.resources.getDrawable(R.drawable.shape_square_background)
            mNumber.isEnabled=true
            if (item.isSelected){
                mNumber.setTextColor(Color.parseColor("#FFFFFF"))
            }else{
                mNumber.setTextColor(Color.parseColor("#333333"))
            }

        }


        mNumber.isSelected=item.isSelected

    }
}
