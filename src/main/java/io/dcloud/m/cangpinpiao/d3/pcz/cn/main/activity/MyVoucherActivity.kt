/*
 * Sets up a tabbed screen with three pages for the titles 待使用, 已使用 and 已过期. Each page is a
 * MyVoucherFragment made from its tab index. The adapter's fragment list and title list are
 * cleared and then filled in the same order, so the index sent to each fragment matches its tab
 * title. The tabs are linked to the pager only after the adapter and titles are in place.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.os.Bundle

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.MyVoucherFragment

import kotlinx.android.synthetic.main.activity_my_voucher.*

import m.base.view.activity.BaseActivity

/**
 * 我的兑换券
 */
class MyVoucherActivity : BaseActivity() {
    private val titles = arrayListOf("待使用", "已使用", "已过期")
    override fun getLayoutId(): Int = R.layout.activity_my_voucher


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()
        toolbar.setTitle("我的兑换券")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setOnBackClickListener {
            finish()
        }
        val viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)
        tabs.setNoBG(true)
        tabs.setIndicatorWidth(32)
        tabs.setSelectedBold(true)
        viewPagerAdapter.mFragments.clear()
        for (i in titles.indices) {
            // Indices 0, 1 and 2 follow the order of titles, so each fragment gets the index of
            // its own tab.
            viewPagerAdapter.addFragment(MyVoucherFragment.newInstant(i))
        }
        //加载adapter
        view_pager.adapter = viewPagerAdapter
        // With three pages, a limit of 3 keeps every page alive instead of rebuilding a page when
        // its tab is left.
        view_pager.offscreenPageLimit = 3
        viewPagerAdapter.mFragmentPageTitles.clear()
        viewPagerAdapter.mFragmentPageTitles.addAll(titles)
        //将TabLayout和ViewPager绑定在一起
        tabs.setupWithViewPager(view_pager)
    }

}
