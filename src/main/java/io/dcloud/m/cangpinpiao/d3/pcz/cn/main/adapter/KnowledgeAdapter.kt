/*
 * Binds knowledge entries to list rows. BaseQuickAdapter calls convert once per row. Each call
 * loads the cover image through Global, sets the bold title typeface and fills the title, creation
 * time and read count.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.KnowledgeDetailsListEntity

class KnowledgeAdapter(val activity: FragmentActivity, layoutResId: Int, data: List<KnowledgeDetailsListEntity>?) :
    BaseQuickAdapter<KnowledgeDetailsListEntity, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: KnowledgeDetailsListEntity?) {
        // When the holder or item is null the row is not bound, so a recycled view keeps its
        // earlier content.
        if(helper != null && item != null){
            val url = item.coverImgUrl
            val skill_img = helper.getView<ImageView>(R.id.skill_img)
            Global.displayImage(url, skill_img)

            val name = helper.getView<TextView>(R.id.name)
            // The typeface is looked up again on every bind, using the assets of the activity
            // passed in.
            name.setTypeface(Global.getTitleBoldTypeFace(activity.assets))

            helper.getView<TextView>(R.id.name).setText(item.title)
            helper.getView<TextView>(R.id.create_time).setText(item.createTime)
            helper.getView<TextView>(R.id.view_num).setText(item.readAmountStr)


        }
    }
}
