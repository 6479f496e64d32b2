/*
 * Binds each of the user's published trade orders (PublishData) into a row: circulation code,
 * totals, a type-specific right-hand figure, a combined visibility/type/status line, and one
 * nested row per commodity. convert first derives a type label from item.type. It then builds the
 * status line from item.status, that label and item.power, and finally rebuilds the nested
 * commodity rows inside ll_view. Because holders are recycled, the bottom button is hidden on
 * every bind and shown again only for status 1, and the commodity container is cleared before it
 * is refilled. Clicks on tv_cancel are reported to the host as child clicks.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyPublishEntity

/**
 * 我发布的Adapter
 */
class MyPostAdapter(layoutResId: Int, data: MutableList<MyPublishEntity.PublishData>) : BaseQuickAdapter<MyPublishEntity.PublishData, BaseViewHolder>(layoutResId, data) {

    /**
     * Built lazily from mContext and reused for every nested commodity row.
     */
    private val mInflater by lazy { LayoutInflater.from(mContext) }

    override fun convert(helper: BaseViewHolder, item: MyPublishEntity.PublishData?) {
        if (null != item) {
            /**
             * 流通编号
             * */
            item.circulateCode?.let {
                val mTvFirstTwo = helper.getView<TextView>(R.id.tv_order_code)
                mTvFirstTwo.text = "流通编号:$it"
            }

            val mTvFindBuy = helper.getView<TextView>(R.id.tv_status)
            /** 藏品张数*/
            val mTvAllCount = helper.getView<TextView>(R.id.tv_all_count)
            // The kind count comes from the list size and the sheet count from totalNum, so three
            // commodities totalling 10 sheets give 共3款丨10张.
            mTvAllCount.text = "共${item.commodityList.size}款丨${item.totalNum}张"
            /** 交易价格或已出数量*/
            val mTvRight: TextView

            /**
             * "type":"交易类型:1单张转让 2组合转让 其余为求购"
             * */
            var mTransferType: String
            // Type 1 shows the sold count and type 2 the combined price; anything else is treated
            // as a purchase request and hides tv_total. Each branch sets visibility itself, so a
            // recycled row never keeps the previous setting.
            when (item.type) {
                1 -> {
                    //单张转让
                    mTransferType = "单张转让"
                    mTvRight = helper.getView(R.id.tv_total)
                    mTvRight.visibility = View.VISIBLE
                    mTvRight.text = "已售出${item.sellerNumber}张"
                }
                2 -> {
                    //组合转让
                    mTransferType = "组合转让"
                    mTvRight = helper.getView(R.id.tv_total)
                    mTvRight.visibility = View.VISIBLE
                    mTvRight.text = "合计¥${item.totalPrice}"
                }
                else -> {
                    //求购订单
                    mTransferType = "求购订单"
                    mTvRight = helper.getView(R.id.tv_total)
                    mTvRight.visibility = View.GONE
                }
            }

            //底部唯一一个按钮
            val mTvSeeDetail = helper.getView<TextView>(R.id.tv_cancel)
            // Hidden by default on each bind; only status 1 turns it back on.
            mTvSeeDetail.visibility = View.GONE
            //"status": "1发布中2转让中3已完成4已取消5已过期"
            var mTransferState: String
            when (item.status) {
                null -> {
                    //没有状态时不显示
                }
                1 -> {
                    //发布中
                    mTransferState = "发布中"
                    mTvSeeDetail.visibility = View.VISIBLE
                    // The prefix is 公开 only when power is exactly 1; any other value, including
                    // null, gives 私密. For example, power 1 with type 2 gives 公开组合转让:发布中.
                    mTvFindBuy.text = "${if (item.power == 1) "公开" else "私密"}$mTransferType:$mTransferState"
                }
                2 -> {
                    //转让中
                    mTransferState = "转让中"
                    mTvFindBuy.text = "${if (item.power == 1) "公开" else "私密"}$mTransferType:$mTransferState"
                }
                3 -> {
                    //已完成
                    mTransferState = "已完成"
                    mTvFindBuy.text = "${if (item.power == 1) "公开" else "私密"}$mTransferType:$mTransferState"
                }
                4 -> {
                    //已取消
                    mTransferState = "已取消"
                    mTvFindBuy.text = "${if (item.power == 1) "公开" else "私密"}$mTransferType:$mTransferState"
                }
                5 -> {
                    //已过期
                    mTransferState = "已过期"
                    mTvFindBuy.text = "${if (item.power == 1) "公开" else "私密"}$mTransferType:$mTransferState"
                }
                else -> {
                    // Codes outside 1 to 5 still produce a status line, ending in 未知状态.
                    mTransferState = "未知状态"
                    mTvFindBuy.text = "${if (item.power == 1) "公开" else "私密"}$mTransferType:$mTransferState"
                }
            }

            helper.addOnClickListener(R.id.tv_cancel)

            /** 每一款的数据列表 */
            val mLlView: LinearLayout = helper.getView(R.id.ll_view)
            // Cleared first so that a recycled row does not accumulate commodity views from
            // earlier items.
            mLlView.removeAllViews()
            val commodityList = item.commodityList

            for (index in commodityList.indices) {
                val data = commodityList[index]
                // Inflated without attaching, so ll_view's layout params apply; the view is added
                // further down once it is filled.
                val view = mInflater.inflate(R.layout.item_first_order_good, mLlView, false)
                data.apply {
                    val mIvOne = view.findViewById<ImageView>(R.id.iv_pic)
                    // Each field is written only when it is non-null, so a null field leaves the
                    // default text of this freshly inflated layout in place.
                    commodityPic?.let {
                        Global.displayImage(it, mIvOne)
                    }

                    //藏品名称
                    commodityName?.let {
                        val mTvContent = view.findViewById<TextView>(R.id.tv_name)
                        mTvContent.text = "《$it》"
                    }
                    //创作者名字
                    masterName?.let {
                        val mTvAuthor = view.findViewById<TextView>(R.id.tv_author)
                        mTvAuthor.text = it
                    }
                    //藏品票编码
                    commodityCode?.let {
                        val mTvRightsNum = view.findViewById<TextView>(R.id.tv_ticket_code)
                        mTvRightsNum.text = "藏品票编码：$it"
                    }
                    //数量
                    number?.let {
                        val mTvCollectNum = view.findViewById<TextView>(R.id.tv_count)
                        mTvCollectNum.text = "数量：$it"
                    }
                    //限量编号
                    commodityNo?.let {
                        val mLimitBuyNum = view.findViewById<TextView>(R.id.tv_code)
                        mLimitBuyNum.text = "限量编号：$it"
                    }
                    //转让价
                    commodityPrice?.let {
                        val mTvBuyPrice = view.findViewById<TextView>(R.id.tv_good_price)
                        mTvBuyPrice.text = "转让价：¥$it"
                    }
                    mLlView.addView(view)
                    //分割线
                    val mViewDivision = view.findViewById<View>(R.id.view_division)
                    // Only the last commodity hides its divider. With three commodities, indices 0
                    // and 1 keep it and index 2 hides it, and because each view is newly inflated,
                    // the others keep the layout's default visibility.
                    if (index == item.commodityList.size - 1) {
                        mViewDivision.visibility = View.GONE
                    }
                }
            }
        }

        /** 撤销发行按钮点击 */
        helper.addOnClickListener(R.id.tv_cancel)
    }

}
