/*
 * Renders SkillMasterInfo rows with avatar, name in a bold title typeface, level, fan count, a
 * nested four-column badge grid and a follow button. The follow button's look depends on
 * isSubscribe. The follow container is registered as a child click, so the hosting screen receives
 * follow taps through the adapter's child-click listener.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillMasterInfo

import android.view.LayoutInflater

//大咖详情-列表
class SkillDetailListAdapter(layoutId: Int, data: MutableList<SkillMasterInfo>?,
                             val layoutInflater: LayoutInflater, val activity: FragmentActivity?) :
    BaseQuickAdapter<SkillMasterInfo, BaseViewHolder>(layoutId, data) {

    /**
     * Built once per adapter on first use and shared by every row. Global.sContext must be
     * non-null at that moment.
     */
    private val typeFace: Typeface by lazy { Global.getTitleBoldTypeFace(Global.sContext!!.assets) }

    override fun convert(helper: BaseViewHolder, item: SkillMasterInfo?) {
        if (item != null) {
            //大咖头像
            val ivIcon = helper.getView<CircleImageView>(R.id.civHead)
            val honorList = helper.getView<RecyclerView>(R.id.honor_list_v)
            //获取大咖荣誉
            val masterBadge = item.masterBadge
            // The badge grid is only set up when the item has a badge list.
            if (masterBadge != null) {
                initListView(honorList, masterBadge)
            }

            Global.displayImage(item.masterImg, ivIcon)
            //大咖作者名
            val tvName = helper.getView<TextView>(R.id.tvName)
            tvName.text = item.name
            tvName.typeface = typeFace
            //大咖等级
            helper.setText(R.id.tvLevel, item.levelName)
            //大咖粉丝
            helper.setText(R.id.tv_fans, "粉丝  ${item.fansAmountStr}")
            //关注
            val llFocus = helper.getView<LinearLayout>(R.id.ll_focus)
            // A value of 1 counts as followed: the plus icon is hidden, and the text and stroke
            // turn gray. Any other value shows the plus icon with red styling. Both branches set
            // every property, so a recycled row does not keep the other state.
            if (item.isSubscribe==1){
                helper.setGone(R.id.iv_focus_add,false)
                helper.setText(R.id.tv_focus_str,"已关注")
                // getColor gives a nullable value, and `!!` throws if it is null.
                val color = Global.getColor(R.color.color_999999)!!
                helper.setTextColor(R.id.tv_focus_str,color)
                llFocus.setBackgroundResource(R.drawable.shape_gray_stroke_2radius)
            }else {
                helper.setGone(R.id.iv_focus_add,true)
                helper.setText(R.id.tv_focus_str,"关注")
                val color = Global.getColor(R.color.color_E62326)!!
                helper.setTextColor(R.id.tv_focus_str,color)
                llFocus.setBackgroundResource(R.drawable.shape_red_stroke_2radius)
            }
            // Taps on ll_focus are delivered to the adapter's item-child click listener, not
            // handled here.
            helper.addOnClickListener(R.id.ll_focus)
        }
    }

    /**
     * Each call installs a new GridLayoutManager and a new MasterBadgerAdapterTwo. With four
     * columns, six badges fill one full row and a second row of two.
     */
    private fun initListView(
        honorList: RecyclerView,
        honor: MutableList<SkillMasterInfo.MasterBadge>
    ) {
        honorList.layoutManager = GridLayoutManager(honorList.context, 4)
        val skillHonorListAdapter = MasterBadgerAdapterTwo(honor)
        honorList.adapter = skillHonorListAdapter
    }
}
