/*
 * Shows score-product orders as tabs over a view pager. getLayoutRes supplies the layout, and
 * initView styles the status bar and toolbar and then binds the pager adapter and the tab layout.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ScoreOrderPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import kotlinx.android.synthetic.main.activity_score_order_list.*

class ScoreOrderListActivity : TicketBaseActivity() {

    // The pager adapter is built from this list, so its entries and their order feed the tab
    // titles.
    private val mTitleList by lazy { mutableListOf<String>("全部", "待发货", "待收货", "已完成") }
    private val mPagerAdapter by lazy { ScoreOrderPagerAdapter(mTitleList, supportFragmentManager) }

    override fun getLayoutRes(): Int {
        return R.layout.activity_score_order_list
    }

    override fun initView() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(top_view)
            .init()

        toolbar.setTitle("积分商品订单")
        toolbar.setTitleBold(true)
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        viewPager.adapter = mPagerAdapter
        // This runs after the adapter is set so the tab layout can build its tabs from that
        // adapter.
        tab_layout.setupWithViewPager(viewPager)
    }
}
