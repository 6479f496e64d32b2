/*
 * Shows help questions as a two-level list: level-0 rows are catalogs that expand to show their
 * level-1 question rows, and tapping a question hands it to the registered OnHelpClickListener.
 * Expanding and collapsing use the base adapter's expand and collapse, while openItem remembers
 * which catalog is open so that opening another one closes it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.HelpNormalLv0Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.HelpNormalLv1Info

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 帮助中心-一般藏品票问题adapter(一行多数据类)
 */
class HelpNormalAdapter(data:List<MultiItemEntity>)
    : BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder>(data) {
    /**
     * Adapter position of the expanded catalog, or -1 when none is open.
     */
    private var openItem:Int = -1

    /**
     * Null until setOnHelpClickListener is called; question taps do nothing before that.
     */
    private var mOnHelpClickListener: OnHelpClickListener?= null

    interface OnHelpClickListener{
        fun onHelpClickListener(info: HelpNormalLv1Info)
    }

    companion object {
        val TYPE_LEVEL_0 = 0
        var TYPE_LEVEL_1 = 1
            private set
    }
    init {
        // Each item's itemType picks its layout here, so items must report 0 or 1.
        addItemType(TYPE_LEVEL_0, R.layout.item_help_normal_lv0)
        addItemType(TYPE_LEVEL_1, R.layout.item_help_normal_lv1)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item.itemType == TYPE_LEVEL_0) {
            val info = item as HelpNormalLv0Info
            helper.setText(R.id.tv_title_lv0,info.faqCatalogName)
            // The arrow points down for an open catalog and right for a closed one.
            if (info.isExpanded) {
                helper.setImageResource(R.id.iv_arrow, R.mipmap.arrow_gray_bottom)
            } else {
                helper.setImageResource(R.id.iv_arrow, R.mipmap.arrow_right_gray)
            }
            val ivArrow = helper.getView<ImageView>(R.id.iv_arrow)
            if (info.isExpanded) ivArrow.setImageResource(R.mipmap.arrow_gray_bottom)
            else                 ivArrow.setImageResource(R.mipmap.arrow_right_gray)

            val rlTitle = helper.itemView
            rlTitle.onClick {
                // Read at click time, since positions shift as other groups expand or collapse.
                val pos = helper.adapterPosition
                if (info.isExpanded) {
                    collapse(pos)
                    // Closing the tracked group clears openItem; closing any other group leaves it
                    // as is.
                    if (openItem==pos) openItem = -1
                } else {
                    // The previously open group is collapsed first, then the clicked one is
                    // expanded at its updated position, so at most one group stays open.
                    if (openItem!= -1) collapse(openItem)
                    val newPos = helper.adapterPosition
                    expand(newPos)
                    openItem = newPos
                }
            }
        } else {
            val lv1Info = item as HelpNormalLv1Info
            helper.setText(R.id.tv_title_lv1,lv1Info.title)

            helper.itemView.setOnClickListener {
                mOnHelpClickListener?.onHelpClickListener(lv1Info)
            }
        }
    }

    fun setOnHelpClickListener(onHelpClickListener: OnHelpClickListener){
        mOnHelpClickListener = onHelpClickListener
    }

}
