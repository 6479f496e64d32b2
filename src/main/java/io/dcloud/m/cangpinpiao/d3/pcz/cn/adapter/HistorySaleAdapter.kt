/*
 * Binds each FirstPublishInfo record to a card with the commodity picture, the master's round
 * avatar, name and auth message, a bold title, the price and a fixed status text. Tapping a card
 * opens TicketDetailsActivity for that commodity. The isSmall flag picks one of two forms of the
 * same card: the small form fills a tag row from tag1 and tag2, and the large form stretches the
 * picture to the full screen width. Images and the typeface come from Global.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstPublishInfo

class HistorySaleAdapter(val activity: FragmentActivity?, layoutResId: Int, data: MutableList<FirstPublishInfo>, var isSmall: Boolean) : BaseQuickAdapter<FirstPublishInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * Built on first use, so it reads mContext only once binding has begun.
     */
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(mContext) }

    override fun convert(helper: BaseViewHolder, item: FirstPublishInfo?) {
        if (item != null) {
            val ivTicket = helper.getView<ImageView>(R.id.iv_ticket)
            if (item.commodityPic != null) {
                Global.displayImage(item.commodityPic, ivTicket)
            }

            val ivHead = helper.getView<ImageView>(R.id.tv_author_head_img)
            // The avatar is sized to the view's width and height as they stand when this row is
            // bound.
            Global.displayImageWithWHCircle(
                    "" + item.masterPic, ivHead,
                    ivHead!!.width, ivHead.height)

            val tvLv = helper.getView<TextView>(R.id.tv_author_lv)
            tvLv.text = item.authMessage

            val tvTicketTitle = helper.getView<TextView>(R.id.tv_ticket_title)
            // activity must be non-null here, because the typeface is loaded from its assets.
            tvTicketTitle.typeface = Global.getTitleBoldTypeFace(activity!!.assets)
            tvTicketTitle.text = item.commodityName

            helper.setText(R.id.tv_ticket_price, item.commodityPrice)
            helper.setText(R.id.tvTime, "官方已停售")
            helper.setText(R.id.tv_author_name, item.masterName)

            if (isSmall) {

                val llContainer = helper.getView<LinearLayout>(R.id.ll_sign_container)
                // Rows are recycled, so the old tag views are removed first; otherwise tags from
                // earlier items would pile up. An empty or null tag adds no view.
                llContainer.removeAllViews()
                if (!TextUtils.isEmpty(item.tag1)) {
                    val signTag = mInflater.inflate(R.layout.item_sign_tag, llContainer, false)
                    val tvSign = signTag.findViewById<TextView>(R.id.tv_sign)
                    tvSign.text = item.tag1
                    llContainer.addView(signTag)
                }
                if (!TextUtils.isEmpty(item.tag2)) {
                    val signTag = mInflater.inflate(R.layout.item_sign_tag, llContainer, false)
                    val tvSign = signTag.findViewById<TextView>(R.id.tv_sign)
                    tvSign.text = item.tag2
                    llContainer.addView(signTag)
                }
            } else {
                // The picture's height is set to the screen width in pixels.
                ivTicket.layoutParams.height = Global.sScreenWidth

            }

            helper.itemView.setOnClickListener {

                // The adapter's context must be a FragmentActivity, or this cast throws.
                TicketDetailsActivity.launch(mContext as FragmentActivity, item.commodityId)
            }
        }

    }

}
