/*
 * Fills one after-sale (refund or return) row from a FirstAfterSaleInfo. convert writes the fixed
 * text fields in one setText chain, then builds a shortened list of limited-edition numbers. It
 * turns the numeric afterSaleType and status codes into display labels and loads the product
 * picture when one is present.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstAfterSaleInfo

/**
 *
 * 一级售后Adapter
 *
 */
class FirstAfterSellAdapter(layoutResId: Int, data: List<FirstAfterSaleInfo>) :
    BaseQuickAdapter<FirstAfterSaleInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: FirstAfterSaleInfo?) {
        item?.let {
            // Each setText returns the holder, which lets the calls chain; the price goes through
            // Utils.doubleFromat before display.
            helper.setText(R.id.tv_order_number, "售后编号${item.afterSaleCode}")
                .setText(R.id.tv_title, item.commodityName)
                .setText(R.id.tv_maker, item.masterName)
                .setText(R.id.tv_code, "藏品票编码：${item.commodityCode}")
                .setText(R.id.tv_num, "数量：${item.number}")
                .setText(R.id.tv_price, "¥${Utils.doubleFromat(item.price)}")
            // Joins at most three numbers. With ["A","B","C","D"] the result is "A,B,C......";
            // with ["A","B"] it is "A,B". An empty list leaves the builder empty.
            var builder = StringBuilder()
            if (item.commodityNoList.isNotEmpty()) {
                if (item.commodityNoList.size > 3) {
                    builder.append(item.commodityNoList[0])
                    builder.append(",")
                    builder.append(item.commodityNoList[1])
                    builder.append(",")
                    builder.append(item.commodityNoList[2])
                    builder.append("......")
                } else {
                    item.commodityNoList.forEach {
                        builder.append(it)
                        builder.append(",")
                    }
                    // Drops the comma appended after the last element. This branch runs only for
                    // one to three elements, so the builder is never empty here.
                    builder.deleteCharAt(builder.length - 1)
                }
            }

            // An empty commodityNoList yields just the "限量编号：" label. The type label is "退货退款" for
            // afterSaleType 1 and "仅退款" for any other value, followed by the formatted
            // afterSalePrice.
            helper.setText(R.id.tv_goods_num, "限量编号：$builder")
                .setText(R.id.tv_order, "订单号：${item.orderCode}")
                .setText(R.id.tv_order_time, item.afterSaleTime)
                .setText(
                    R.id.tv_after_sale_type,
                    "${if (item.afterSaleType == 1) "退货退款" else "仅退款"}：¥${Utils.doubleFromat(
                        item.afterSalePrice
                    )}"
                )
            // Codes 1 to 9 each have their own label. Every other value, including 0 and anything
            // above 9, falls to else and shows "退差价取消".
            var status = when (item.status) {
                1 -> {
                    "待审核"
                }
                2 -> {
                    "待退货"
                }
                3 -> {
                    "待出品方确认收货"
                }
                4 -> {
                    "待精品馆确认收货"
                }
                5 -> {
                    "退货退款成功"
                }
                6 -> {
                    "退货退款取消"
                }
                7 -> {
                    "退款成功"
                }
                8 -> {
                    "退款取消"
                }
                9 -> {
                    "退差价成功"
                }
                else -> {
                    "退差价取消"
                }
            }
            helper.setText(R.id.tv_state, status)


            val goodsImage = helper.getView<ImageView>(R.id.iv_pic)
            val topPicture = item.commodityPic
            // With no picture, no load is started and the ImageView is left unchanged.
            if (topPicture != null) {
                Global.displayImage("$topPicture", goodsImage)
            }
        }
    }
}
