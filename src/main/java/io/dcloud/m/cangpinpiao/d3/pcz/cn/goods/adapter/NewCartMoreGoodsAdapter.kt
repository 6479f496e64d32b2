/*
 * Fills each recommendation row with one fixed cover image and a row of tag labels; the bound
 * string item itself is not displayed.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class NewCartMoreGoodsAdapter(data: MutableList<String>?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_item_recommende, data) {

    /**
     * Tag texts shared by every row, filled once in init.
     */
    private val tags = ArrayList<String>()

    init {
        tags.add("获奖精品")
        tags.add("国字号大师")
    }

    protected override fun convert(helper: BaseViewHolder, item: String) {
        Global.displayImage("http://files.shop.example//file/e75aec7d-2d5a-48e4-8b70-074517e4055b.png", helper.getView<View>(R.id.cove_iamge) as ImageView)
        val linearLayout = helper.getView<LinearLayout>(R.id.tag_ll)
        // Rows are recycled, so without clearing first each rebind would append another copy of
        // the tags.
        linearLayout.removeAllViews()
        for (s in tags) {
            val textView = LayoutInflater.from(linearLayout.context).inflate(R.layout.tag_tv, null) as TextView
            textView.text = s
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The tag gets a left margin of 12, and LayoutParams margins are raw pixels, not dp.
            layoutParams.leftMargin = 12
            textView.layoutParams = layoutParams
            linearLayout.addView(textView)
        }
    }
}
