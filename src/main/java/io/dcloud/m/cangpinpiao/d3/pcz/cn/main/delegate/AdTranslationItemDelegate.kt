/*
 * Binds one ad-image row in a multi-type list. The adapter asks isThisType whether it should claim
 * an item, and this delegate claims only items of type 3. The adapter then calls bind, which loads
 * an image into ad_img and sends a tap on the row to the Callback.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.widget.ImageView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.InformationDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.InformationV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MasterInformationV4Info
import m.adapter.ItemDelegate
import m.adapter.ViewHolder

/**
 * @description: 轮播图
 */
class AdTranslationItemDelegate(private val layoutId: Int, val callback: Callback) : ItemDelegate<InformationDelegate> {


    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun isThisType(item: InformationDelegate, position: Int): Boolean {
        // Items of any type other than 3 are left to other delegates.
        return item.type == 3
    }


    override fun bind(holder:ViewHolder, t: InformationDelegate, position: Int) {
        val upToDate = t.upToDate

        if (upToDate != null) {
            // imageUrl is passed on unchecked, while the master branch below skips a null URL.
            upToDate.let { Global.displayImage(it.imageUrl, holder.getView(R.id.ad_img) as ImageView) }
            holder.itemView.setOnClickListener {
                callback.itemClick(upToDate)
            }
        }

        val master = t.master

        // This runs after the upToDate branch. When both are set, the master image replaces the
        // first one, and itemClick1 replaces itemClick, because a view keeps only its last click
        // listener.
        if (master != null) {
            master.imageUrl?.let { Global.displayImage(it,holder.getView(R.id.ad_img) as ImageView) }
            holder.itemView.setOnClickListener {
                 callback.itemClick1(master)
            }
        }

    }

    interface Callback {
        fun itemClick(informationV4Info: InformationV4Info)
        fun itemClick1(masterInformationV4Info: MasterInformationV4Info)
    }


    /**
     * Payload rebinds change nothing in this row.
     */
    override fun bindPayloads(holder: ViewHolder, t: InformationDelegate, position: Int, payloads: MutableList<Any>) {

    }

}
