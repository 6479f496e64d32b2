/*
 * Binds product cards showing picture, voucher ratio, name, price, sold count, optional tags, shop
 * name and a voucher summary line.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class FineGoodAdapter(layoutResId: Int, data: MutableList<FineGoodInfo>?) : BaseQuickAdapter<FineGoodInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: FineGoodInfo?) {

        item?:return
        Global.displayImage(item.picUrl, helper.getView(R.id.iv_pic)!!)
        helper.setText(R.id.voucherRatio, item.voucherRatio.toString() + "%")

        helper.setText(R.id.tv_name, item.commodityName)
        // Activity commodities show costPrice in place of price.
        if (item.isActivityCommodity){
            helper.setText(R.id.tvPrice, "¥"+Utils.doubleFromat(item.costPrice.toDouble()))
        }else{
            helper.setText(R.id.tvPrice, "¥"+Utils.doubleFromat(item.price))
        }
        // The sold count is visible only when isShow is exactly 1, but its text is set either way.
        if (item.isShow == 1) {
            helper.setVisible(R.id.soldCount, true)
        } else {
            helper.setVisible(R.id.soldCount, false)
        }
        helper.setText(R.id.soldCount, "已售" + item.saleNumber)
        // TextUtils.isEmpty treats null as empty, and setGone(id, false) hides the view, so a
        // missing tag takes up no space.
        if (TextUtils.isEmpty(item.tag1)) {
            helper.setGone(R.id.tag1, false)
        } else {
            helper.setGone(R.id.tag1, true)
            helper.setText(R.id.tag1, item.tag1)
        }
        if (TextUtils.isEmpty(item.tag2)) {
            helper.setGone(R.id.tag2, false)
        } else {
            helper.setGone(R.id.tag2, true)
            helper.setText(R.id.tag2, item.tag2)
        }
        helper.setText(R.id.tv_shop_name, item.masterShopName)
        // For example, voucherPrice 10 and voucherNumber 3 give 可抵用¥ followed by the formatted 10,
        // then " x 3张".
        helper.setText(R.id.moPointCount, "可抵用¥" + Utils.doubleFromat(item.voucherPrice) + " x " + item.voucherNumber + "张")

    }


}
