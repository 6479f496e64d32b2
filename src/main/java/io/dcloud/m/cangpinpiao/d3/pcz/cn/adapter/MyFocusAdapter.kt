/*
 * Fills each row of a followed-artworks list from a MyFocusInfo: picture, name, master name,
 * price, a release-status label and up to two tag chips. The base adapter calls convert for every
 * bound row with a holder that may be recycled, so the chip container is cleared before it is
 * refilled. The cancel button and the content area are registered as child clicks for the host to
 * handle.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MyFocusInfo

/**
 * 我关注的作品Adapter
 */
class MyFocusAdapter(layoutResId: Int, data: MutableList<MyFocusInfo>) : BaseQuickAdapter<MyFocusInfo, BaseViewHolder>(layoutResId, data) {

    private val mInflater by lazy { LayoutInflater.from(mContext) }

    override fun convert(helper: BaseViewHolder, item: MyFocusInfo?) {
        if (null != item){
            item.pictureUrl?.let {
                Global.displayImage(it,helper.getView(R.id.iv_pic))
            }
            helper.setText(R.id.tv_content,item.name)
            helper.setText(R.id.tv_author,item.masterName)
            helper.setText(R.id.tv_price,"¥${Utils.doubleFromat(item.price)}")

            var mStatus: String
            // A status of 0 gives 即将发行 and 1 gives 正在发行; any other value, for example 2, falls
            // through to 历史发行.
            when (item.putawayStatus) {
            //1正在发行 0即将发行 其余为历史发行
                0 -> mStatus = "即将发行"
                1 -> mStatus = "正在发行"
                else -> mStatus = "历史发行"
            }
            val mTvStatus = helper.getView<TextView>(R.id.tv_status)
            mTvStatus.text = mStatus

            //后台返回两个标签字段,添加标签前先移除所有标签,然后再添加
            val mLlSignContainer: LinearLayout = helper.getView(R.id.ll_sign_container)
            // Without clearing, a recycled row would keep the previous item's chips and append the
            // new ones, so two old chips plus one new chip would show three.
            mLlSignContainer.removeAllViews()
            if (!TextUtils.isEmpty(item.tag1)) {
                val view = mInflater.inflate(R.layout.item_sign_tag, mLlSignContainer, false)
                val mTvSign = view.findViewById<TextView>(R.id.tv_sign)
                mTvSign.text = item.tag1
                mLlSignContainer.addView(view)
            }
            if (!TextUtils.isEmpty(item.tag2)) {
                val view = mInflater.inflate(R.layout.item_sign_tag, mLlSignContainer, false)
                val mTvSign = view.findViewById<TextView>(R.id.tv_sign)
                mTvSign.text = item.tag2
                mLlSignContainer.addView(view)
            }
        }

        // These child clicks are registered even when item is null, so the host's callback covers
        // every bound row.
        helper.addOnClickListener(R.id.tv_cancel)
        helper.addOnClickListener(R.id.rl_content)
    }
}
