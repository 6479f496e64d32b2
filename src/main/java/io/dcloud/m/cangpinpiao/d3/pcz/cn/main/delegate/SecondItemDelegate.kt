/*
 * Renders the author row of a transaction detail list. isThisType claims items whose type equals
 * the AUTHOR_ITEM delegate value. bind fills the author name, loads the head image and wires the
 * "more" link to open NewMasterDetailActivity for that master. The owning TransDetailActivity is
 * both the Intent context and the caller of startActivity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityDetailBaseInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class SecondItemDelegate @JvmOverloads constructor(
    private val layoutId: Int,
    val transDetailActivity: TransDetailActivity
) : ItemDelegate<CommodityDetailBaseInfo> {
    override fun getLayoutId(): Int = layoutId
    override fun isThisType(
        item: CommodityDetailBaseInfo,
        position: Int
    ): Boolean {
        // Only author rows match; any other type falls to a different delegate.
        return item.type == TransDetailActivity.DelegateType.AUTHOR_ITEM.value
    }

    override fun bind(holder: ViewHolder, t: CommodityDetailBaseInfo, position: Int) {
        // The name gets the fixed "作者：" prefix.
        holder.getView<TextView>(R.id.tv_author).text = "作者：" + t.masterName
        holder.getView<TextView>(R.id.more_about_author)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(transDetailActivity, NewMasterDetailActivity::class.java)
                    // The id travels under the key "MASTER_ID".
                    intent.putExtra("MASTER_ID", t.masterId)
                    transDetailActivity.startActivity(intent)
                }
            })
        // The string concatenation turns a null masterImg into the text "null" before it reaches
        // displayImage.
        Global.displayImage("" + t.masterImg, holder.getView<ImageView>(R.id.civ_master_head))
    }

    /**
     * Payload rebinds do nothing, so partial updates leave the row as it was.
     */
    override fun bindPayloads(
        holder: ViewHolder,
        t: CommodityDetailBaseInfo,
        position: Int,
        payloads: MutableList<Any>
    ) = Unit
}
