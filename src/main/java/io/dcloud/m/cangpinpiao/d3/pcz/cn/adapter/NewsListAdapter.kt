/*
 * Binds system message rows and registers two child views for click callbacks. This lets the
 * screen that uses the adapter tell a delete tap from a tap on the row body.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.text.Html
import android.view.View
import android.widget.RelativeLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SysMessageInfo

class NewsListAdapter : BaseQuickAdapter<SysMessageInfo, BaseViewHolder> {



    constructor(layoutResId: Int, data: List<SysMessageInfo>?) : super(layoutResId, data)
    override fun convert(helper: BaseViewHolder, item: SysMessageInfo?) {
        if (item != null) {
            // Registered on every bind, so the adapter's child click listener receives taps on
            // these two ids.
            helper.addOnClickListener(R.id.rl_delete)
            helper.addOnClickListener(R.id.cl_main)

            helper.setText(R.id.tv_time, item.timeRelease)
            helper.setText(R.id.tv_topic, item.title)
            // The message body is parsed as HTML before it is shown, so tags in text are displayed
            // as formatting.
            helper.setText(R.id.tv_content, Html.fromHtml(item.text))
            // The delete area's visibility follows the item's own flag, so showing or hiding it
            // takes a data change followed by a rebind.
            if (item.isShowDelete) {
                helper.getView<RelativeLayout>(R.id.rl_delete).visibility = View.VISIBLE
            } else {
                helper.getView<RelativeLayout>(R.id.rl_delete).visibility = View.GONE
            }
        }
    }

}
