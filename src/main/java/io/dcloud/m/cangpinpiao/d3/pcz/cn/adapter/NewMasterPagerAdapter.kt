/*
 * Feeds a ViewPager a fixed set of fragments with matching tab titles, and looks both up by the
 * same position.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment

class NewMasterPagerAdapter : FragmentPagerAdapter {

    var fragmentList: List<TicketBaseFragment>
    val pagerTitles: List<String>

    /**
     * pagerTitles must hold at least as many entries as fragmentList. getCount uses the fragment
     * list, while getPageTitle indexes the titles directly.
     */
    constructor(fm: FragmentManager, fragmentList: List<TicketBaseFragment>, pagerTitles: List<String>) : super(fm) {
        this.fragmentList = fragmentList
        this.pagerTitles = pagerTitles
    }

    override fun getItem(position: Int): Fragment {

        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return pagerTitles[position]
    }
}
