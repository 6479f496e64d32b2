/*
 * Binds master-timeline rows of several kinds through BaseMultiItemQuickAdapter's multi-type
 * mechanism: the init block ties each itemType to a row layout, and convert reads item.itemType
 * again to pick which views to fill. Every branch loads the master avatar and name first, then
 * fills that row kind's picture, text and counters. Titles and price labels share one bold
 * typeface, created once per adapter on first use. An itemType outside 1 to 5 gets only the head
 * click registration and no content.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MasterFocusMulInfo

/**
 * Each itemType from 1 to 5 selects its own row layout. Types 3 and 4 share one layout; types 3,
 * 4 and 5 share one binding branch.
 */
class MasterTimelineAdapter(data: MutableList<MasterFocusMulInfo>?) : BaseMultiItemQuickAdapter<MasterFocusMulInfo, BaseViewHolder>(data) {
    /**
     * Created on the first bind rather than at construction, so Global.sContext must be set by
     * then, or the !! throws NullPointerException.
     */
    private val typeFace by lazy { Global.getTitleBoldTypeFace(Global.sContext!!.assets) }

    init {
        // Registration must be done before any row is created. Each itemType returned by the data
        // is looked up here to choose the layout that convert then expects.
        addItemType(1, R.layout.item_focus_appreciate)
        addItemType(2, R.layout.item_focus_represent)
        addItemType(3, R.layout.item_special_article)
        addItemType(4, R.layout.item_special_article)
        addItemType(5, R.layout.item_focus_live)
    }

    override fun convert(helper: BaseViewHolder, item: MasterFocusMulInfo?) {
        if (item == null) return

        // Both head ids are registered for every row kind before the type switch, so taps on the
        // head area reach the adapter's item-child-click listener whatever the type.
        helper.addOnClickListener(R.id.ll_head_container, R.id.rl_head_container)
        when (item.itemType) {
            1 -> {//欣赏
                Global.displayImage(item.masterImg, helper.getView<CircleImageView>(R.id.iv_head))
                helper.setText(R.id.tv_name, item.masterName)

                Global.displayImage(item.image, helper.getView<ImageView>(R.id.iv_pic))
                val tvTitle = helper.getView<TextView>(R.id.tv_title)
                tvTitle.text = item.title
                tvTitle.typeface = typeFace
                helper.setText(2131232480, item.totalReadStr)

                val ivLike = helper.getView<ImageView>(R.id.iv_like)
                // Only subscribe == 1 shows the selected heart; 0 or any other value shows the
                // white heart.
                if (item.subscribe == 1) {
                    ivLike.setImageResource(R.mipmap.icon_like_selected)
                } else {
                    ivLike.setImageResource(R.mipmap.icon_xin_white)
                }
            }

            2 -> {//代表名品
                Global.displayImage(item.masterImg, helper.getView<CircleImageView>(R.id.iv_head))
                helper.setText(R.id.tv_name, item.masterName)

                val ivPic = helper.getView<ImageView>(R.id.iv_pic)
                Global.displayImage(item.image, ivPic)

                val tvValueString = helper.getView<TextView>(R.id.tv_value)
                tvValueString.text = item.priceStr
                tvValueString.typeface = typeFace
                val tvPriceStr = helper.getView<TextView>(R.id.tv_price_str)
                val tvPriceSign = helper.getView<TextView>(R.id.tv_price_sign)
                tvPriceStr.typeface = typeFace
                tvPriceSign.typeface = typeFace

                // Scales the picture height to keep the image's aspect ratio at full screen width,
                // using integer division. For example, a 1080 screen and an 800x600 image give
                // 1080*600/800 = 810. The guard avoids dividing by zero; when either size is
                // missing, the view keeps whatever height it already has.
                if (item.imgWidth > 0 && item.imgHeight > 0) {
                    val lp = ivPic.layoutParams
                    lp.height = Global.sScreenWidth * item.imgHeight / item.imgWidth
                    ivPic.layoutParams = lp
                }
            }

            // Types 3, 4 and 5 (大师直播) bind identically.
            3//专题文章
            , 4, 5
            -> {
                // Type 5 inflates item_focus_live rather than the article layout, yet binds here,
                // so that layout must offer the same view ids as item_special_article.
                Global.displayImage(item.masterImg, helper.getView<CircleImageView>(R.id.iv_head))
                helper.setText(R.id.tv_name, item.masterName)

                Global.displayImage(item.image, helper.getView<ImageView>(R.id.iv_pic))

                val tvTitle = helper.getView<TextView>(R.id.tv_title)
                tvTitle.text = item.title
                tvTitle.typeface = typeFace

                helper.setText(R.id.tv_read_count, item.totalReadStr)
                // createTime is shown exactly as received, without reformatting.
                helper.setText(R.id.tv_date, item.createTime)
            }
        }
    }
}
