/*
 * Shows the bill screen, which is three fragments in a view pager linked to a tab strip. onCreate
 * calls binds after super.onCreate. binds adds the fragments, sets the pager adapter, fills the
 * page titles and only then links the tabs, so the tabs can read the titles.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.os.Bundle

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.CommodityBillsFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.MoneyBillsFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.ProfitAndLossBillsFragment

import kotlinx.android.synthetic.main.activity_my_account.*

import m.base.view.activity.BaseActivity

/**
 * 我的账单
 */
class MyAccountActivity : BaseActivity() {

    /**
     * The order must match the order of the addFragment calls, because titles and fragments are
     * matched by index.
     */
    private val mTitles = arrayListOf("资金账单", "商品账单", "盈亏账单")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_account
    }

    private fun binds() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()
        toolbar.setTitle("我的账单")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        // Going back just finishes this screen.
        toolbar.setOnBackClickListener {
            finish()
        }

        val adapter = ViewPagerAdapter(supportFragmentManager)

        tabs.setNoBG(true)
        tabs.setIndicatorWidth(32)
        tabs.setSelectedBold(true)
        // The fragment list is cleared first so that only the three fragments below are paged.
        adapter.mFragments.clear()

        adapter.addFragment(MoneyBillsFragment())
        adapter.addFragment(CommodityBillsFragment())
        adapter.addFragment(ProfitAndLossBillsFragment())

        view_pager.adapter = adapter
        // With three titles this is 3, so every page is kept alive rather than rebuilt on swipe.
        view_pager.offscreenPageLimit = mTitles.size

        adapter.mFragmentPageTitles.clear()
        adapter.mFragmentPageTitles.addAll(mTitles)
        // This comes last, because the tabs take their labels from the adapter titles filled just
        // above.
        tabs.setupWithViewPager(view_pager)
    }


}
