/*
 * Shows boutique product rows in search results. isThisType claims entities whose typeInt equals
 * BOUTIQUE_SHOP's value. bind copies the image, name, price, up to two tags, sales count and shop
 * name from boutiqueData. A tap builds an Intent for FineGoodDetailActivity that carries
 * commodityId under the extra key "ID". The click handler applies !! to activity, so a null
 * activity fails when the row is tapped, not when it is bound.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.FineGoodDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.SearchItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchDelegateEntity
import m.adapter.ItemDelegate
import m.adapter.ViewHolder

/**
 * 精品商品
 */
class BoutiqueShopDelegate(private val layoutId: Int, val activity: FragmentActivity?) : ItemDelegate<SearchDelegateEntity> {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun isThisType(item: SearchDelegateEntity, position: Int): Boolean {
        return item.typeInt == SearchItemFragment.Companion.SearchStatus.BOUTIQUE_SHOP.value
    }

    override fun bind(holder: ViewHolder, t: SearchDelegateEntity, position: Int) {
        val boutiqueData = t.boutiqueData
        // Without boutiqueData, nothing in the row is rebound.
        if (boutiqueData != null) {
            Global.displayImage(boutiqueData.commodityPic, holder.getView(R.id.commodity_img) as ImageView)
            holder.setText(R.id.commodity_name, boutiqueData.commodityName)
            // The price is shown as "¥" followed by Global.format's text for the price.
            holder.setText(R.id.commodity_price, "¥" + Global.format(boutiqueData.price))
            // Each tag view is shown only when its text is non-null and non-blank, and it is
            // hidden otherwise. A tag1 of "  " therefore hides tag_one, and a recycled row never
            // keeps a tag from an earlier product.
            if (!boutiqueData.tag1.isNullOrBlank()) {
                (holder.getView(R.id.tag_one) as TextView).visibility = View.VISIBLE
                holder.setText(R.id.tag_one, boutiqueData.tag1)
            } else {
                (holder.getView(R.id.tag_one) as TextView).visibility = View.GONE
            }
            if (!boutiqueData.tag2.isNullOrBlank()) {
                (holder.getView(R.id.tag_two) as TextView).visibility = View.VISIBLE
                holder.setText(R.id.tag_two, boutiqueData.tag2)
            } else {
                (holder.getView(R.id.tag_two) as TextView).visibility = View.GONE
            }
            // This reads "已售" followed by saleNumber.
            holder.setText(R.id.is_scale, "已售" + boutiqueData.saleNumber + "")
            holder.setText(R.id.shop_name, boutiqueData.masterShopName)

            holder.itemView.setOnClickListener(View.OnClickListener {
                val intent = Intent(activity!!, FineGoodDetailActivity::class.java)
                // The commodity id is passed under the extra key "ID".
                intent.putExtra("ID", boutiqueData.commodityId)
                // The ?. here never skips the call, because activity!! above has already thrown if
                // activity was null.
                this@BoutiqueShopDelegate.activity?.startActivity(intent)
            })

        }
    }

    /**
     * Payload rebinds change nothing in this row.
     */
    override fun bindPayloads(
        holder: ViewHolder,
        t: SearchDelegateEntity,
        position: Int,
        payloads: MutableList<Any>
    ) {

    }
}
