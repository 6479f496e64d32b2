/*
 * Feeds a ViewPager the given TicketBaseFragment list, one page per entry in order; pages off
 * screen are held at started instead of resumed.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment

/**
 * 我的发布：转让、求购，页面顺序即列表顺序
 */
class MyPostPagerAdapter(fm: FragmentManager, private val fragments: List<TicketBaseFragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
