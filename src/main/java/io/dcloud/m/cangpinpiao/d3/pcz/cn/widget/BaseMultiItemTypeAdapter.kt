/*
 * Lets each grid cell's width in spans depend on the item's view type. It does this by installing
 * a span lookup on a GridLayoutManager when the adapter is attached.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import m.adapter.MultiItemTypeAdapter

class BaseMultiItemTypeAdapter<T>(data:List<T>,val spanSizeSet: SpanSizeSet) : MultiItemTypeAdapter<T>(data) {


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager

        // Other layout managers are left as they are.
        if (layoutManager is GridLayoutManager ){
            layoutManager.spanSizeLookup = object :GridLayoutManager.SpanSizeLookup(){
                override fun getSpanSize(position: Int): Int {
                    //position 是从0开始
                    val itemType = getItemViewType(position)
                    // The value passed is the view type, not the adapter position, despite the
                    // parameter name.
                    return  spanSizeSet.getSpanSize(itemType)
                }
            }
        }


    }

    interface SpanSizeSet{
        fun getSpanSize(position:Int):Int
    }

}
