/*
 * Binds each master search result to a row with avatar, name, two-level category, fan count, a
 * follow button and a level tag. The follow button is registered as a child click, so the host
 * toggles the follow and must refresh the row for the new isFollow state to show.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchMasterV4Info

class MasterAdapter(layoutResId: Int, data: MutableList<SearchMasterV4Info>) : BaseQuickAdapter<SearchMasterV4Info, BaseViewHolder>(layoutResId, data) {
    /**
     * Created lazily from mContext on first use during binding.
     */
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(mContext) }

    override fun convert(helper: BaseViewHolder, item: SearchMasterV4Info?) {
        if (item != null) {
            val mIvMaster = helper.getView<CircleImageView>(R.id.iv_master)
            val masterImg = item.masterImg
            if (masterImg != null) {
                Global.displayImage(masterImg, mIvMaster)
            }
            helper.setText(R.id.tvMasterName, item.name)
            helper.setText(R.id.tvMasterType, item.cppClassify1 + ">" + item.cppClassify2)

            val tvFans = helper.getView<TextView>(R.id.tvFans)
            // Only the exact string "0" hides the fan count; any other text, an empty one
            // included, is shown after the prefix.
            if (item.fansStr == "0") {
                tvFans.visibility = View.GONE
            } else {
                tvFans.visibility = View.VISIBLE
                tvFans.text = "粉丝" + item.fansStr
            }

            val tvIsFocus = helper.getView<TextView>(R.id.tvIsFocus)
            // Both branches set the text, color and background, because a recycled row keeps
            // whatever the previous item set.
            if (item.isFollow) {
                tvIsFocus.text = "已关注"
                tvIsFocus.setTextColor(Global.getColor(R.color.color_999999)!!)
                tvIsFocus.setBackgroundResource(R.drawable.shape_gray_stroke_white_solid_12radius)
            } else {
                tvIsFocus.text = "关注"
                tvIsFocus.setTextColor(Global.getColor(R.color.color_E62326)!!)
                tvIsFocus.setBackgroundResource(R.drawable.shape_red_stroke_white_solid_12radius)
            }
            helper.addOnClickListener(R.id.tvIsFocus)

            val llContainer = helper.getView<LinearLayout>(R.id.ll_sign_container)
            // Cleared on each bind so that tags from a recycled row don't pile up; at most one
            // tag, from levelName, is then added.
            llContainer.removeAllViews()

            if (!TextUtils.isEmpty(item.levelName)) {
                val signTag = mInflater.inflate(R.layout.item_master_sign_tag, llContainer, false)
                val tvSign = signTag.findViewById<TextView>(R.id.tv_sign)
                tvSign.text = item.levelName
                llContainer.addView(signTag)
            }


        }
    }

}
