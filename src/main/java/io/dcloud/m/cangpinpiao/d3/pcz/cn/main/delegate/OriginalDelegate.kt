/*
 * Renders pre-sale entries: FindDelegate items whose typeInt equals ORIGINAL_PRE_SELL and whose
 * data holds a PreSaleData. bind sizes the image container to the picture's aspect ratio once the
 * view has been laid out, then loads the picture. It sets the bold title typeface, builds a
 * begin/end date range from the two presell times, picks the status badge from saleStatus, and
 * fills the size, material and skill texts.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.FindItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PreSaleData

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class OriginalDelegate(val fragmentActivity: FragmentActivity, private val layoutId: Int) :
    ItemDelegate<FindDelegate> {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun isThisType(item: FindDelegate, position: Int): Boolean {
        return item.typeInt == FindItemFragment.Companion.FindStatus.ORIGINAL_PRE_SELL.value
    }

    override fun bind(holder: ViewHolder, t: FindDelegate, position: Int) {
        // Precondition: any item this delegate claims must carry PreSaleData, since this cast
        // throws ClassCastException for any other type.
        val data = t.data as PreSaleData
        val imageContainer = holder.getView<ImageView>(R.id.image_container)
        val name = holder.getView<TextView>(R.id.name)
        val size = holder.getView<TextView>(R.id.size)
        val material = holder.getView<TextView>(R.id.material)
        val skill = holder.getView<TextView>(R.id.skill)
        val status = holder.getView<TextView>(R.id.status)
        val time = holder.getView<TextView>(m.R.id.time)
        imageContainer?.let {
            // Posting defers the work until layout, so it.width is the measured width rather than
            // 0. Example: a width of 1080 with imgWidth "540" and imgHeight "300" gives a height
            // of 1080 / 540.0 * 300 = 600 px.
            it.post {
                // Scale the image height to the view width, keeping the aspect ratio
                if (!data.imgWidth.isNullOrBlank() && !data.imgHeight.isNullOrBlank()) {
                    val layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        (it.width / data.imgWidth!!.toDouble() * data.imgHeight!!.toInt()).toInt()
                    )
                    it.setLayoutParams(layoutParams)
                }
                // The image loads even when either size string is null or blank, and then the
                // container keeps its current layout params.
                Global.displayImage(data.masterCommodityPic, it)
            }
        }
        Global.getTitleBoldTypeFace(fragmentActivity.assets).let {
            name.typeface = it
        }
        name.text = "品名：${data.commodityName}"
        val presellBeginTime = data.presellBeginTime
        // Each time keeps only the text before its first space, with '-' replaced by '/'. The
        // begin and end parts are then joined with '-'. A string with no space is used whole.
        val tBeginData = presellBeginTime.split(" ")
        val presellEndTime = data.presellEndTime
        val tEndData = presellEndTime.split(" ")
        time.text = tBeginData[0].replace("-", "/") + "-" + tEndData[0].replace("-", "/")
        // Statuses 0 and 1 both show the orange "预售" badge. Status 2 shows a grey "已结束" badge and
        // clears its compound drawables. Any other value leaves the badge's text, color and
        // drawables as they were.
        when (data.saleStatus) {
            0 -> {
                status.setBackgroundColor(Color.parseColor("#e67923"))
                status.text = "预售"
            }
            1 -> {
                status.setBackgroundColor(Color.parseColor("#e67923"))
                status.text = "预售"
            }
            2 -> {
                status.setBackgroundColor(Color.parseColor("#FF999999"))
                status.text = "已结束"
                status.setCompoundDrawables(null, null, null, null)
            }
        }
        size.text = "尺寸：${data.size}"
        material.text = "材质：${data.texture}"
        skill.text = "技艺：${data.kind2Name}"

    }

    /**
     * The body is empty, so payload updates leave the row unchanged.
     */
    override fun bindPayloads(
        holder: ViewHolder,
        t: FindDelegate,
        position: Int,
        payloads: MutableList<Any>
    ) {
    }
}
