/*
 * Binds notice and news items into rows with a thumbnail, release time and title, and opens
 * NewsDetailActivity with the item's id on tap.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateDetailsModelX2.NoticeNews
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.NewsDetailActivity

class CirulationInformationAdapter(data: MutableList<NoticeNews>):BaseQuickAdapter<NoticeNews,BaseViewHolder>(R.layout.adapter_cirulationinformation,data) {
    override fun convert(helper: BaseViewHolder, item: NoticeNews) {
        // The template turns a null imageUrl into the text "null".
        val jiegeurl="${item.imageUrl}"
        val headUrl = jiegeurl
        val headIv = helper.getView<ImageView>(R.id.information_image)
        Global.displayImage(headUrl,headIv)
        helper.setText(R.id.time_tv,item.timeRelease)

            .setText(R.id.content_tv,item.title)
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // mContext must be a FragmentActivity for this cast to succeed.
                NewsDetailActivity.launch(mContext as FragmentActivity, item.id)
            }

        })
    }
}
