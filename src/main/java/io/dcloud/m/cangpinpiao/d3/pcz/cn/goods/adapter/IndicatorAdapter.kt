/*
 * Shows a horizontal list of integers with single selection: the tapped position is the only key
 * kept in selectMap and is drawn dark, while the other rows are light grey. Callers supply the
 * numbers through setIntervals and a CusPos callback through setCusPos. setIntervals only swaps
 * the list and does not call notifyDataSetChanged.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

class IndicatorAdapter: RecyclerView.Adapter<IndicatorAdapter.VhConn>(){
    private var cusPos: CusPos? = null
    private var intervals: MutableList<Int> = mutableListOf()
    /**
     * Key and value are both the selected position, and the map holds at most one entry after any
     * tap.
     */
    private val selectMap=HashMap<Int,Int>()


    fun setIntervals(intervals: MutableList<Int>) {
        this.intervals = intervals
    }
    fun getSelectMap(): HashMap<Int, Int> {
        return selectMap
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VhConn {
        return VhConn(LayoutInflater.from(parent.context).inflate(R.layout.item_am_hor_list, parent, false))
    }
    override fun onBindViewHolder(holder: VhConn, position: Int) {
        val intValue =intervals[position]
        holder.tv.text = intValue.toString()
        if (selectMap.containsKey(position)){
            holder.tv.setTextColor(Color.parseColor("#333333"))
        }else{
            holder.tv.setTextColor(Color.parseColor("#CCCCCC"))
        }

        holder.tv.setOnClickListener {
            // Taps do nothing until setCusPos has been called. After that, the selection moves to
            // this position, the callback receives the position and its number, and every row is
            // rebound to update its color.
            if (null != cusPos) {
                selectMap.clear()
                selectMap[position]=position
                cusPos!!.callback(position, intervals[position])
                notifyDataSetChanged()
            }
        }



    }
    override fun getItemCount(): Int {
        return intervals!!.size
    }
    fun setCusPos(cusPos: CusPos) {
        this.cusPos = cusPos
    }
    interface CusPos {

        fun callback(pos: Int, number: Int)
    }

    class VhConn
        (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv: TextView = itemView.findViewById(R.id.item_am_hor_list_tv)
    }




    }
