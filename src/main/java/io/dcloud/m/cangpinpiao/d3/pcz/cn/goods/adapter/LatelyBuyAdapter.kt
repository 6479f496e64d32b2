/*
 * Binds OrderCommentList entries into recent-purchase comment rows showing nickname, time, star
 * score, commodity numbers and avatar.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.OrderCommentList
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ScoreView

class LatelyBuyAdapter(data: MutableList<OrderCommentList>): BaseQuickAdapter<OrderCommentList, BaseViewHolder>(
    R.layout.adapter_item_latelybuy,data) {
    override fun convert(helper: BaseViewHolder, item: OrderCommentList) {
        var mScoreView = helper.getView<ScoreView>(R.id.mScoreView)
        helper.setText(R.id.mUname_tv,item?.nickName)
            .setText(R.id.time_tv,item?.createTime)

        // The score is set on every bind, so a recycled row gets this item's stars.
        mScoreView.setStarNum(item.score)
        //横向展示
        val commodityNoList = item.commodityNoList

        // When the list is null or empty, No_tv is cleared.
        if (!commodityNoList.isNullOrEmpty()) {
            val sb = StringBuilder()

            item!!.commodityNoList!!.forEach {
                sb.append(it)
                sb.append(",")
            }

            // The trailing comma from the loop is kept, so ["A1","B2"] is shown as 编号A1,B2,.
            helper.setText(R.id.No_tv,"编号${sb}")

        } else {
            // Cleared explicitly so a recycled row does not keep another item's numbers.
            helper.setText(R.id.No_tv,"")
        }
        // A null logoPath turns into the text "null" before the image is loaded.
        var string="${item.logoPath}"
        val headUrl = string
        val headIv = helper.getView<ImageView>(R.id.img_circle)
        Global.displayImage(headUrl,headIv)
    }

}
