/*
 * Shows a browsing-history screen with two tabs, each backed by its own BrowsingHistoryFragment,
 * under a white toolbar with dark status-bar icons. onCreate hands off to binds, which styles the
 * status bar and toolbar, fills a ViewPagerAdapter with one fragment per title, and only then
 * links the tab strip to the pager.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.os.Bundle
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.BrowsingHistoryFragment
import kotlinx.android.synthetic.main.activity_browsing_history.*
import m.base.view.activity.BaseActivity

class BrowsingHistoryActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_browsing_history
    /**
     * 标签标题
     */
    private val mTitles = arrayListOf<String>("藏品票","大师精品")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        binds()
    }




    private fun binds() {

        // The `!!` throws at startup if Global.getColor returns null for this colour.
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(top_view)
            .init()

        toolbar.setTitle("历史浏览")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setOnBackClickListener { finish() }

        val adapter = ViewPagerAdapter(supportFragmentManager)
        tabs.setNoBG(true)

        tabs.setIndicatorWidth(32)
        tabs.setSelectedBold(true)

        //viewpager加载adapter
        adapter.mFragments.clear()
        for (i in mTitles.indices) {
            // Fragments get a 1-based index, so the first title maps to newInstant(1) and the
            // second to newInstant(2).
            adapter.addFragment(BrowsingHistoryFragment.newInstant(i+1))
        }
        view_pager.setAdapter(adapter)
        // Titles are added in the same order as fragments, so title i labels fragment i; both
        // lists are filled before setupWithViewPager runs.
        adapter.mFragmentPageTitles.clear()
        adapter.mFragmentPageTitles.addAll(mTitles)
        tabs.setupWithViewPager(view_pager)
    }


}
