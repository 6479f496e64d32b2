/*
 * Shows credit commodities in a list where one row at a time can be selected, with the choice kept
 * in checkPosition as an adapter position. convert draws each row, marks the selector icon and
 * wires its clicks. A tap on an unselected row stores that row's position, queues a full redraw,
 * and passes the row's position, count and price to Callback.select. The delete button reports
 * through Callback.delect. A partial rebind with payloads only rewrites the quantity text.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter

import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.CrecitCommodityInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class DeductionCarAdapter(layoutResId: Int, data: List<CrecitCommodityInfo.X>?, var callback: Callback) : BaseQuickAdapter<CrecitCommodityInfo.X, BaseViewHolder>(layoutResId, data) {

    /**
     * This is an adapter position, so header rows are counted in it. It is compared with
     * helper.adapterPosition in convert, and -1 matches no row.
     */
    var checkPosition = -1//-1代表全部未选中

    interface Callback {
        fun delect(checkPosition: Int)
        fun select(checkPosition: Int, count: Int, price:Double)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // The super call binds the row first. When there are no payloads nothing else happens;
        // otherwise tv_num is then overwritten with setCount instead of count.
        if (payloads.isEmpty()) { //payloads为空走全刷新
            return;
        }
        //具体刷新
        val twoX = getItem(position - headerLayoutCount)
        val count = holder.getView<TextView>(R.id.tv_num)
        twoX?.apply {
            count.text = setCount.toString()
        }
    }

    override fun convert(helper: BaseViewHolder, item: CrecitCommodityInfo.X?) {


        item?.apply {


            Global.displayImage(pictureUrl, helper.getView(R.id.iv_pic)!!)
            helper.getView<TextView>(R.id.tv_name).text = "《"+commodityName+"》"
            helper.getView<TextView>(R.id.tv_fine_hall).text = masterShopName
            helper.getView<TextView>(R.id.single_price).text = "¥" + Global.format(price)

            helper.addOnClickListener(R.id.iftCount)
            helper.addOnClickListener(R.id.ivProductImg)
            helper.addOnClickListener(R.id.fl_num)
            val count = helper.getView<TextView>(R.id.tv_num)
            count.text = this.count.toString()
            val iv_selector = helper.getView<ImageView>(R.id.iv_selector)
            val btn_delete_sample = helper.getView<TextView>(R.id.btn_delete_sample)

            btn_delete_sample.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The position passed on still includes any header rows.
                    callback.delect(helper.adapterPosition)
                }
            })

            // The icon has to be set on every bind because recycled holders keep the icon from
            // their previous row.
            if (checkPosition == helper.adapterPosition) {
                iv_selector.setBackgroundResource(R.mipmap.icon_ck_select)
            } else {
                iv_selector.setBackgroundResource(R.mipmap.icon_ck_norm)
            }

            iv_selector.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping the row that is already selected does nothing, so a row can never be
                    // deselected this way.
                    if (checkPosition != helper.adapterPosition) {
                        checkPosition = helper.adapterPosition
                        // The redraw is posted, so it runs after this click handler returns and
                        // after select below has been called.
                        Handler().post(object : Runnable {
                            override fun run() {
                                notifyDataSetChanged()
                            }
                        })
                        callback!!.select(checkPosition, this@apply.count, price)
                    }
                }
            })

        }

    }






}
