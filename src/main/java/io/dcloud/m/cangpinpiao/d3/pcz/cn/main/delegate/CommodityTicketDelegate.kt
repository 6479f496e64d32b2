/*
 * Renders a commodity-ticket row in a search result list. The delegate claims items whose typeInt
 * equals the commodity-ticket search status. It fills the image, name, sales count and master name
 * from the item's commodity data. Tapping the row opens the ticket detail screen for that
 * commodity's id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.content.Intent
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TicketDescActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.SearchItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchDelegateEntity

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class CommodityTicketDelegate(private val layoutId: Int, val activity: FragmentActivity?) : ItemDelegate<SearchDelegateEntity> {
    override fun getLayoutId(): Int = layoutId

    override fun isThisType(item: SearchDelegateEntity, position: Int): Boolean = item.typeInt == SearchItemFragment.Companion.SearchStatus.COMMODITY_TICKET.value

    override fun bind(holder: ViewHolder, t: SearchDelegateEntity, position: Int) {
        // When commodityData is null the whole block is skipped, so a recycled holder keeps the
        // image and texts it showed before.
        t.commodityData?.apply {
            Global.displayImage(this.image, holder.getView<ImageView>(R.id.commodity_ticket_img))
            holder.setText(R.id.commodity_ticket_name, this.name)
            // The label is the prefix followed directly by the number, so a sellNum of 12 gives
            // "销量12".
            holder.setText(R.id.scale_num, "销量$sellNum")
            holder.setText(R.id.scale_name, masterName)
            holder.itemView.setOnClickListener {
                val intent = Intent(activity!!, TicketDescActivity::class.java)
                // The detail screen gets the id under the "ID" extra key. The listener captures
                // this row's commodity data, and each rebind replaces it with the new row's.
                intent.putExtra("ID", this.id)
                activity?.startActivity(intent)
            }
        }
    }

    override fun bindPayloads(holder: ViewHolder, t: SearchDelegateEntity, position: Int, payloads: MutableList<Any>) {
    }
}
