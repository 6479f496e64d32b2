/*
 * Renders each NumberModel as a row that holds a nested list of Square cells, and records taps on
 * those cells in the shared AllNumberWrap.selectedSet map, keyed by the square id as a string.
 * onCreateViewHolder builds a holder that owns its own ChooseNumberAdapter, and onBindViewHolder
 * passes the row's squares to it through setData. A tap reads the global
 * AllNumberViewConstant.type to choose single or multi selection. In multi mode the tap also
 * checks isLogin and mlimitationNumber before it changes the map. The callback is told about each
 * stored change, while rejected taps return without calling it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.ChooseNumberAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.NumberModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.SelectData
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.Square
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberViewConstant
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberWrap

import me.drakeet.multitype.ItemViewBinder

/**
 * Every holder this binder creates gets the same callBack, so all rows report selection changes to
 * one listener.
 */
class ChooseNumberViewBinder(var callBack: SelectNumberCallBack) : ItemViewBinder<NumberModel, ChooseNumberViewBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.adapter_item_rv, parent, false)
        // Each new holder's toString is logged under the tag "stack" as it is created.
        return ViewHolder(view, callBack).apply {
            Log.i("stack", toString())
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: NumberModel) {
        holder.setData(item.list)
    }

    class ViewHolder(itemView: View, callBack: SelectNumberCallBack) : RecyclerView.ViewHolder(itemView) {
        private val numberRv: RecyclerView = itemView.findViewById(R.id.number_rv)
        private val posTv: TextView = itemView.findViewById(R.id.pos_tv)

        /**
         * Each holder owns one adapter, which starts with an empty list and is filled by setData;
         * the listener captures this holder, so adapterPosition below is the outer row's position.
         */
        private var chooseNumberAdapter =
            ChooseNumberAdapter(ArrayList<Square>()).apply {
                setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                        when (view!!.id) {
                            R.id.square_tv -> {
                                square = adapter.data[position] as Square
                                // SelectData pairs the outer row position with the square's number
                                // and id; the map key is the id, so a second square with the same
                                // id overwrites the first.
                                val selectData = SelectData(adapterPosition, square.number, square.id)
                                // In single mode the map is emptied before the new entry is
                                // stored, so afterwards it holds only this square, and the whole
                                // inner list is redrawn.
                                if (AllNumberViewConstant.type == 1) {//单选
                                    AllNumberWrap.selectedSet.clear()
                                    AllNumberWrap.selectedSet[square.id.toString()] = selectData
                                    adapter.notifyDataSetChanged()
                                } else {//多选
                                    var squareTv = view.findViewById<TextView>(R.id.square_tv)
                                    // Multi mode toggles the model and the view first; each
                                    // rejection branch below toggles them back, so state,
                                    // highlight and text colour stay in step.
                                    square.isSelected = !square.isSelected
                                    squareTv.isSelected = square.isSelected
                                    if (squareTv.isSelected) {
                                        squareTv.setTextColor(Color.parseColor("#FFFFFF"))
                                    } else {
                                        squareTv.setTextColor(Color.parseColor("#333333"))
                                    }

                                    // When isLogin equals 1, a login prompt is shown, the tap is
                                    // reverted and the callback is not reached.
                                    if (AllNumberViewConstant.isLogin == 1) {
                                        Toast.makeText(MyApp.INSTANCE, "请登录", Toast.LENGTH_SHORT).show()
                                        square.isSelected = !square.isSelected
                                        squareTv.isSelected = square.isSelected
                                        if (squareTv.isSelected) {
                                            squareTv.setTextColor(Color.parseColor("#FFFFFF"))
                                        } else {
                                            squareTv.setTextColor(Color.parseColor("#333333"))
                                        }
                                        return
                                    }

                                    // This only blocks a new selection. With a limit of 3 and
                                    // three entries, tapping an unselected square flips it on,
                                    // matches here and is flipped back. Tapping a selected square
                                    // flips it off, skips this check and is removed, which leaves
                                    // two.
                                    if (AllNumberWrap.selectedSet.size == AllNumberViewConstant.mlimitationNumber && square.isSelected) {
                                        Toast.makeText(MyApp.INSTANCE, "最多选择${AllNumberViewConstant.mlimitationNumber}个数字", Toast.LENGTH_SHORT).show()
                                        square.isSelected = !square.isSelected
                                        squareTv.isSelected = square.isSelected
                                        if (squareTv.isSelected) {
                                            squareTv.setTextColor(Color.parseColor("#FFFFFF"))
                                        } else {
                                            squareTv.setTextColor(Color.parseColor("#333333"))
                                        }
                                        return
                                    }
                                    if (square.isSelected)
                                        AllNumberWrap.selectedSet[square.id.toString()] = selectData
                                    else
                                        AllNumberWrap.selectedSet.remove(square.id.toString())
                                }

                                // Reached after either mode has stored its change, so the listener
                                // can re-read selectedSet.
                                callBack.onSelectNumberCallBack()
                            }
                        }
                    }
                })
            }
        /**
         * Assigned on each tap before it is used; setData never reads it.
         */
        private lateinit var square: Square
        fun setData(lists: List<Square>) {
            // An empty list leaves the previous squares and label in place; otherwise the contents
            // are replaced in place and the label shows this holder's adapter position.
            if (lists.isNotEmpty()) {
                chooseNumberAdapter.data.clear()
                chooseNumberAdapter.data.addAll(lists)
                chooseNumberAdapter.notifyDataSetChanged()
                posTv.text = adapterPosition.toString()
            }
        }

        /**
         * Runs after the property initializers above, so numberRv and the adapter both exist when
         * they are joined.
         */
        init {
            numberRv.adapter = chooseNumberAdapter
        }
    }

    //选中号码变化时回调
    interface SelectNumberCallBack {
        /**
         * Called after each accepted change to AllNumberWrap.selectedSet.
         */
        fun onSelectNumberCallBack()
    }
}
