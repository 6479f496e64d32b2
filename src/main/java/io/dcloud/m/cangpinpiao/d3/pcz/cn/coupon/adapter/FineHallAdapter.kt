/*
 * Binds each shop entry to a row with its logo, name and up to two tags, plus a horizontal nested
 * list of the shop's goods drawn by FineHallGoodAdapter. Taps on the row header go through the
 * base adapter's child-click mechanism. Taps on a nested good are forwarded to the
 * OnTicketClickListener with that good's commodityId.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter

import android.text.TextUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineHallInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class FineHallAdapter(layoutResId: Int, data: List<FineHallInfo>?) : BaseQuickAdapter<FineHallInfo, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: FineHallInfo?) {

        val rvGood = helper.getView<RecyclerView>(R.id.rv_good)
        // A new horizontal layout manager is set on every bind, so a recycled row always scrolls
        // sideways whatever it held before.
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvGood.layoutManager = linearLayoutManager

        // Marks rl_top as a child-click view, so its taps reach the base adapter's item-child
        // click listener, not the ticket listener below.
        helper.addOnClickListener(R.id.rl_top)

        if (item != null) {

            val civIcon = helper.getView<CircleImageView>(R.id.civ_icon)
            item.shopLogo?.let {
                Global.displayImage(it, civIcon)

            }

            helper.setText(R.id.tv_shop_name, item.masterShopName)

            // A null or empty tag collapses its view (setGone with false), so a shop without
            // tagFirst shows no blank chip.
            if (TextUtils.isEmpty(item.tagFirst)) {
                helper.setGone(R.id.tv_tag_1, false)
            } else {
                helper.setGone(R.id.tv_tag_1, true)
                helper.setText(R.id.tv_tag_1, item.tagFirst)
            }

            if (TextUtils.isEmpty(item.tagSecond)) {
                helper.setGone(R.id.tv_tag_2, false)
            } else {
                helper.setGone(R.id.tv_tag_2, true)
                helper.setText(R.id.tv_tag_2, item.tagSecond)
            }

            // Each non-null bind gets a fresh child adapter, replacing whatever a recycled row was
            // showing.
            val datas = ArrayList<FineHallInfo.ListBean>()
            val adapter = FineHallGoodAdapter(R.layout.item_fine_hall_good, datas)
            rvGood.adapter = adapter

            item.list?.let {
                datas.addAll(it)
            }

            // datas is handed to the child adapter before it is filled, so the child list is told
            // to redraw once the goods are added.
            adapter.notifyDataSetChanged()

            // onTicketClickListener is read at tap time, so a listener set after binding still
            // gets clicks; with none set, the tap is ignored.
            adapter.setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) as FineHallInfo.ListBean
                onTicketClickListener?.onTicketClick(item.commodityId)
            }
        }

    }

    private var onTicketClickListener: OnTicketClickListener? = null

    interface OnTicketClickListener {
        fun onTicketClick(commodityId: Int)
    }

    fun setOnTicketClickListener(listener: OnTicketClickListener) {
        onTicketClickListener = listener
    }
}
