/*
 * Binds FirstPublishInfo listings into TimeCountHolder rows. convert fills in the name, price,
 * sold/total count, author avatar and level, cover image, and a countdown worked out from
 * saleEndTime. A rebind that carries a payload also rewrites only the countdown text from that
 * payload, so a caller can tick the timer without reloading the images. Tapping a row opens
 * TicketDetailsActivity for the row's commodityId.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstPublishInfo

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 上架
 */
class SellingAdapter(val activity: FragmentActivity?,
                     layoutId: Int, data: MutableList<FirstPublishInfo>?, var isSmall: Boolean)
    : BaseQuickAdapter<FirstPublishInfo, TimeCountHolder>(layoutId, data) {
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(mContext) }


    /**
     * The super call binds first. Then, if there are payloads, only the first one is read, as a
     * remaining-millisecond count through toString().toLong(). For example, 5000 is formatted by
     * millisToStringShort, while 0 or a negative value shows the fixed zero text. A payload that
     * is not numeric throws NumberFormatException.
     */
    override fun onBindViewHolder(holder: TimeCountHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        if (!payloads.isEmpty()) {
            val tvTime = holder.getView<TextView>(R.id.tvTime)
            tvTime.text = if (payloads[0].toString().toLong() > 0)
                "限时: ${Utils.millisToStringShort(
                    payloads[0].toString().toLong()
                )}"
            else
                "限时: 00：00：00"
        }
    }

    override fun convert(helper: TimeCountHolder, item: FirstPublishInfo?) {
        if (item != null) {
            val tvName = helper.getView<TextView>(R.id.tvName)

            val tvCount = helper.getView<TextView>(R.id.tvCount)
            tvCount.visibility = View.VISIBLE
            //作者头像
            val ivHead = helper.getView<ImageView>(R.id.tv_author_head_img)
            // Prepending "" makes the URL a non-null String whatever masterPic holds.
            val headUrl = "" + item.masterPic
            Global.displayImageWithWHCircle(headUrl, ivHead, ivHead.width, ivHead.height)
            //作者等级
            val tvLv = helper.getView<TextView>(R.id.tv_author_lv)
            tvLv.text = item.authMessage

            // The `activity!!` throws if the adapter was built with a null activity.
            tvName.typeface = Global.getTitleBoldTypeFace(activity!!.assets)

            tvName.text = item.commodityName
            helper.setText(R.id.tvPrice, item.commodityPrice.toString())
            helper.setText(R.id.tvCount, "已售 ${item.soldNumber}/${item.saleNumber}")
            helper.setText(R.id.tvAuthorName, item.masterName)
            //图片
            val imgHead = helper.getView(R.id.img) as ImageView
            val img = item.commodityPic
            Global.displayImage(img, imgHead)
            val tvTime = helper.getView<TextView>(R.id.tvTime)
            //结束时间毫秒减去System.currentTimeMillis()得到倒计时毫秒值，再通过millisToStringShort转换为时分秒
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // saleEndTime must match "yyyy-MM-dd HH:mm:ss", or parse throws ParseException.
            val date: Date = simpleDateFormat.parse(item.saleEndTime)
            // If the end time is 90000 ms after now, this gives 90000. Past end times give
            // negative values, which are passed on unchanged, unlike the payload path.
            val remainingMillis = date.time - System.currentTimeMillis()
            tvTime.text = ("限时  " + Utils.millisToStringShort(remainingMillis))
            if (!isSmall) {
                val layoutParams = imgHead.layoutParams
                // When the row is not small, the image height is set to the full screen width.
                layoutParams.height = Global.sScreenWidth
            }
        }
        // The cast requires mContext to be a FragmentActivity.
        helper.itemView.setOnClickListener { TicketDetailsActivity.launch((mContext as FragmentActivity), item!!.commodityId) }

    }

}
