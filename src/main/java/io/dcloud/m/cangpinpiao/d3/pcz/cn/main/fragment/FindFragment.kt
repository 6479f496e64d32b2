/*
 * Shows the discover screen as a pager of four FindItemFragment pages under a custom tab strip. On
 * creation it rebuilds the adapter, reusing the pages that the child fragment manager restored and
 * creating the missing ones, and then sets up the status bar once the top view can be measured.
 * The shared constHidden flag is raised on every pause so that the activity lists reload the next
 * time they resume.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomTabLayout.TabLayout
import m.base.view.fragment.BaseFragment

/**
 * 发现页：大师作品、知识库、活动、资讯四个页签，每页为对应下标的 FindItemFragment
 */
class FindFragment : BaseFragment() {

    private val mTabTitle: ArrayList<String> by lazy { arrayListOf("大师作品", "知识库", "活动", "资讯") }

    override fun getLayoutId(): Int = R.layout.fragment_find

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pagerAdapter = ViewPagerAdapter(childFragmentManager)
        // After recreation the child fragment manager has restored the pages: reuse them by index.
        val restored = childFragmentManager.fragments.filterIsInstance<FindItemFragment>()
        // Pages are added in title order, so page i always carries index i; a restored page is
        // matched by its "index" argument, and a fresh one is created only when none matches.
        mTabTitle.indices.forEach { index ->
            pagerAdapter.addFragment(restored.firstOrNull { it.arguments?.getInt("index") == index } ?: FindItemFragment.newInstance(index))
        }
        // The titles are appended in the same order as the pages, so tab i is labelled with
        // mTabTitle[i].
        pagerAdapter.mFragmentPageTitles.addAll(mTabTitle)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = pagerAdapter
        // Setting the limit to the tab count (4) keeps every page alive while the user switches
        // tabs.
        viewPager.offscreenPageLimit = mTabTitle.size
        view.findViewById<TabLayout>(R.id.tab_layout).run {
            setNoBG(true)
            setIndicatorWidth(28)
            setSelectedBold(true)
            setupWithViewPager(viewPager)
        }
        // Posting delays the status bar setup until the view's message queue runs, after this
        // method returns.
        view.findViewById<View>(R.id.top_view).post { refreshStatusBar() }
    }

    override fun onPause() {
        super.onPause()
        // Left the tab or the screen: the activities page reloads when it shows again.
        constHidden = true
    }

    fun refreshStatusBar() {
        // If mImmersionBar is null, the safe calls make this do nothing.
        mImmersionBar?.statusBarDarkFont(true, 0.2f)?.statusBarView(view!!.findViewById<View>(R.id.top_view))?.init()
    }

    /**
     * i is a page index, 0 to 3 (3 is information)
     */
    fun toTab(i: Int) {
        // Before the view exists or after it is destroyed, view is null and the call does nothing.
        view?.findViewById<ViewPager>(R.id.viewPager)?.currentItem = i
    }

    companion object {
        // The activity lists (here and on the activity page) load when they resume while this holds.
        var constHidden = true

        fun instance() = FindFragment()
    }
}
