/*
 * Binds a cart section made of the cart goods list with an empty-cart hint, a block of recommended
 * items, and the activity's select-all toggle and total-price label. Selection lives in the shared
 * NewCartActivity.selectMap, keyed by cartId. The goods adapter reports the selected count through
 * SelectALL, which runs checkALL and then totalCalculation. The select-all control fills or clears
 * that map, redraws the goods list and recomputes the total. The sum and select-all views are
 * looked up on the activity rather than the row, so they sit outside the item layout.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CartTicktModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.RecommendListModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.NewCartGoodsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.RecommendeAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.cart.NewCartActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.AGoodsDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.CatrDatas
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyLinearLayoutManager

import java.text.DecimalFormat

import m.widget.ext.click
import m.widget.ext.gone
import m.widget.ext.visible

import me.drakeet.multitype.ItemViewBinder

/**
 * Kept on the binder rather than the holder and read at each bind; an empty list hides the
 * recommendation block.
 */
class NewCartViewBinder(var activity: NewCartActivity) : ItemViewBinder<AGoodsDetailsModel, NewCartViewBinder.ViewHolder>() {
    var recemmendlsit: MutableList<RecommendListModel> = mutableListOf()
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.vb_newcart_binder, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: AGoodsDetailsModel) {
        holder.setData(item)
    }

    /**
     * Declared inner so it can reach the binder's activity and recemmendlsit.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val sumPriceTv: TextView = activity.findViewById<TextView>(R.id.sum_price_tv)
        private val tvSelectAll: TextView = activity.findViewById<TextView>(R.id.tv_select_all)

        private val tisp_fl: FrameLayout = itemView.findViewById<FrameLayout>(R.id.tisp_fl)
        private val moregoods = mutableListOf<String>()
        /**
         * This is the same list object that is given to NewCartGoodsAdapter, so setData refills it
         * in place and only needs a notify.
         */
        private val goods = mutableListOf<CartTicktModel.X>()
        private val goodsRv: RecyclerView = itemView.findViewById<RecyclerView>(R.id.goodsRv)
        private val mGoodsAdapter = NewCartGoodsAdapter(goods, object : NewCartGoodsAdapter.SelectALL {
            override fun selectNumber(number: Int) {
                checkALL(number)
                totalCalculation()
            }

        }, activity)


        private val moreGoodsRv: RecyclerView = itemView.findViewById<RecyclerView>(R.id.moreGoodsRv)
        private val mMoreGoodsAdapter = RecommendeAdapter(activity as FragmentActivity, mutableListOf<RecommendListModel>())

        private val more_rl: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.more_rl)


        init {
            // Each nested list gets its own layout manager with scrolling turned off, and the list
            // is made non-focusable.
            MyLinearLayoutManager(goodsRv.context).apply {
                isScrollEnabled = false
            }.also {
                goodsRv.layoutManager = it
                goodsRv.adapter = mGoodsAdapter
                goodsRv.isFocusable = false
            }

            MyLinearLayoutManager(moreGoodsRv.context).apply {
                isScrollEnabled = false
            }.also {
                moreGoodsRv.layoutManager = it
                moreGoodsRv.adapter = mMoreGoodsAdapter
                moreGoodsRv.isFocusable = false
            }
            // The click passes the current selected state to seleAll, which then sets the opposite
            // state itself.
            tvSelectAll.click {
                val selected = tvSelectAll.isSelected
                seleAll(selected)
            }

        }

        fun setData(item: AGoodsDetailsModel) {
            // obj is cast to CatrDatas; any other type throws ClassCastException.
            val obj = item.obj as CatrDatas
            if (obj.goods == null || obj.goods.isEmpty()) {//购物车无数据
                tisp_fl.visible()
            } else {//购物车有数据
                tisp_fl.gone()
            }

            goods.clear()
            goods.addAll(obj.goods)
            mGoodsAdapter.notifyDataSetChanged()

            // An empty binder-level list hides more_rl; otherwise the list is handed to the
            // recommend adapter and the block is shown.
            if (recemmendlsit.isEmpty()) more_rl.gone() else {
                mMoreGoodsAdapter.setNewData(recemmendlsit)
                more_rl.visible()
            }

        }

        /**
         * 判断是否全选
         * @param number 选中的个数
         */
        private fun checkALL(number: Int) {
            // Goods with status 1 count as selectable, and the toggle is on only when the reported
            // number equals that count. For example, with three goods of which two have status 1,
            // a number of 2 turns it on and 1 turns it off. An empty list always turns it off.
            if (goods.isNotEmpty()) {
                //当前可选商品个数
                var i = 0;
                for (x in goods) {
                    if (x.status == 1) {
                        i++
                    }
                }
                tvSelectAll.isSelected = number == i
            } else {
                tvSelectAll.isSelected = false
            }
        }

        /**
         * 总计算
         */
        fun totalCalculation() {
            // Sums price times count over every entry in selectMap, not just this holder's goods.
            // Entries priced 12.5 with count 2 and 3 with count 1 give 28.0, which "#0.00" formats
            // as 28.00; DecimalFormat rounds HALF_EVEN by default.
            var price: Double = 0.0;

            for (x in NewCartActivity.selectMap) {
                val x = x.value as CartTicktModel.X
                val douprice = x.commodityPrice.toDouble();
                val dounmber = x.count.toDouble();
                price += douprice * dounmber;
            }

            val pattern = "#0.00"
            val decimalFormat = DecimalFormat(pattern)
            val priceend = decimalFormat.format(price)
            "合计：¥$priceend".also { sumPriceTv.text = it }
        }


        //全选
        private fun seleAll(isALL: Boolean) {
            // When not all are selected, every good with status 1 is put in selectMap under its
            // cartId string, replacing any existing entry. Otherwise the whole map is cleared,
            // including entries from outside this holder's goods.
            if (!isALL) {//未全选
                for (x in goods) {
                    if (x.status == 1) {
                        NewCartActivity.selectMap[x.cartId.toString()] = x
                    }

                }

            } else {//全选移除全部
                NewCartActivity.selectMap.clear()
            }
            tvSelectAll.isSelected = !isALL
            // Redraws the goods list, then recomputes the total from the updated map.
            mGoodsAdapter.notifyDataSetChanged()

            totalCalculation()

        }
    }
}
