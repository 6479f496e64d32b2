/*
 * Binds each FocusedMasterInfo row of a followed-masters list: avatar, name in a bold title
 * typeface, level name and classification text. The typeface is loaded once and shared by all
 * rows, and a null item leaves the row untouched.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.FocusedMasterInfo

/**
 * 我关注的大师Adapter
 */
class MyFocusMasterAdapter(layoutResId: Int, data: MutableList<FocusedMasterInfo>) : BaseQuickAdapter<FocusedMasterInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * Because this is lazy, Global.sContext must be non-null at the first bind, or the !! throws.
     */
    private val typeFace by lazy {
        Global.getTitleBoldTypeFace(Global.sContext!!.assets)
    }

    override fun convert(helper: BaseViewHolder, item: FocusedMasterInfo?) {
        if (null != item) {
            /** 大师头像 */
            val civHead = helper.getView<CircleImageView>(R.id.iv_avatar_two)
            Global.displayImage(item.masterImg, civHead)
            /** 大师名字 */
            val mTvCollectNumber: TextView = helper.getView(R.id.tv_name)
            mTvCollectNumber.text = item.name
            mTvCollectNumber.typeface = typeFace
            /** 大师等级 */
            helper.setText(R.id.tv_author_level, item.levelName)
            /** 标签 */
            helper.setText(R.id.tv_sign, item.cppClassifyNameStr)
        }
    }
}
