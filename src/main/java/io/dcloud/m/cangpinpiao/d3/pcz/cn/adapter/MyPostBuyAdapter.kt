/*
 * Binds each MyPostBuyInfo purchase request into a row: request code, status label, commodity
 * picture and details, requested and bought quantities, and unit price. The cancel button is
 * hidden on every bind and shown again only while the status is 1. Its clicks are passed to the
 * host as child clicks.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyPostBuyInfo

/**
 * 我的求购Adapter
 */
class MyPostBuyAdapter(layoutResId: Int, data: MutableList<MyPostBuyInfo>) : BaseQuickAdapter<MyPostBuyInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: MyPostBuyInfo?) {
        if (null != item) {
            helper.setText(R.id.tv_post_code, "求购编号${item.circulateCode}")
            helper.setVisible(R.id.tv_cancel, false)
            val status = item.status
            // The when both yields the label and, for status 1 only, re-shows tv_cancel. Statuses
            // 2 to 5 map to fixed labels, and any other value, including null, gives an empty
            // label.
            val orderStatus = when (status) {
                1 -> {
                    //求购中才可取消
                    helper.setVisible(R.id.tv_cancel, true)
                    "求购中"
                }
                2 -> "部分取消"
                3 -> "已完成"
                4 -> "已取消"
                5 -> "已过期"
                else -> ""
            }
            helper.setText(R.id.tv_order_status, orderStatus)
            /** 藏品图片 */
            val mIvOne = helper.getView<ImageView>(R.id.iv_pic)
            item.commodityPic?.let {
                Global.displayImage(it, mIvOne)
            }
            /** 藏品名称 */
            helper.setText(R.id.tv_content, item.commodityName)
            /** 作者名字 */
            helper.setText(R.id.tv_author, item.masterName)
            /** 藏品票编码 */
            helper.setText(R.id.tv_code, "藏品票编码：${item.commodityCode}")
            /** 求购数量 */
            helper.setText(R.id.tv_find_buy_num, "求购数量：${item.totalNum}")
            /** 已购入数量 */
            helper.setText(R.id.tv_already_buy_num, "已购入数量：${item.buyNum}")
            /** 限量编号 */
            helper.setText(R.id.tv_limit_buy_num, "限量编号：${item.commodityNo}")
            /** 单价 */
            helper.setText(R.id.tv_per_price, "¥${Utils.doubleFromat(item.commodityPrice)}/张")
            /** 共几套 */
            helper.setText(R.id.tv_count, "共1款丨${item.totalNum}张")
            // Registered on every bind, though the button is only visible for status 1; the host
            // decides what a tv_cancel click does.
            helper.addOnClickListener(R.id.tv_cancel)
        }
    }
}
