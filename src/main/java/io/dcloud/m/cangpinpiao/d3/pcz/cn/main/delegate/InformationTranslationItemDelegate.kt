/*
 * Binds ranked translation entries (type 2) into a list row through the shared ItemDelegate
 * contract: it fills the rank, title and author from the entry's first translation, then wires a
 * button that opens a different detail screen depending on the entry's tabIndex. The
 * FragmentActivity passed in at construction is only used when that button is tapped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.content.Intent
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.FineGoodDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.InformationDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.InformationTranslationV4Info

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

/**
 * The activity may be null at construction but must be non-null by the time a row's button is
 * tapped, because every click branch dereferences it with !!.
 */
class InformationTranslationItemDelegate(
    private val layoutId: Int,
    val activity: FragmentActivity?
) : ItemDelegate<InformationDelegate> {
    override fun getLayoutId(): Int = layoutId

    override fun isThisType(item: InformationDelegate, position: Int): Boolean {
        return item.type == 2
    }

    override fun bind(holder: ViewHolder, t: InformationDelegate, position: Int) {
        // With no first translation the row is left exactly as its previous binding drew it, since
        // nothing below runs.
        val translation = t.translationFirst ?: return
        // Rank is one-based: position 0 shows "1.".
        holder.setText(R.id.position, "${(position + 1)}.")
        holder.setText(R.id.commodity_name, "《${translation.commodityName}》")
        // On tab 3 a null shop name skips the update, so author_name keeps whatever text the view
        // already had.
        if (t.tabIndex == 3) {
            if (translation.masterShopName != null) {
                holder.setText(R.id.author_name, translation.masterShopName)
            }
        } else {
            holder.setText(R.id.author_name, translation.masterName)
        }

        val nameTextView = holder.getView<TextView>(R.id.commodity_name)
        nameTextView.requestLayout()
        holder.getView<TextView>(R.id.check_commodity).setOnClickListener {
            // Tab 1 opens ticket details, tab 2 opens the transfer detail screen with both ids as
            // strings, and any other tab starts FineGoodDetailActivity with the commodity id under
            // the "ID" extra.
            when (t.tabIndex) {
                1 -> activity!!.let {
                    TicketDetailsActivity.launch(it, translation.commodityId)
                }
                2 -> activity!!.let {
                    TransDetailActivity.launch(
                        it,
                        translation.commodityId.toString(),
                        translation.circulateId.toString()
                    )
                }
                else -> {
                    val intent = Intent(activity!!, FineGoodDetailActivity::class.java)
                    intent.putExtra("ID", translation.commodityId)
                    activity.let {
                        it?.startActivity(intent)
                    }
                }
            }
        }
    }

    override fun bindPayloads(holder: ViewHolder, t: InformationDelegate, position: Int, payloads: MutableList<Any>) {

    }
}
