/*
 * Serves the month-bill child fragments to a ViewPager by position. getCount is fixed at 2, so
 * fragmentList must hold at least two fragments, or getItem throws IndexOutOfBoundsException. Any
 * fragments after the second are never shown.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.MonthBillChildFragment

class MonthBillPagerAdapter(fm: FragmentManager, fragmentList: List<MonthBillChildFragment>) : FragmentPagerAdapter(fm) {
    var fragmentList: List<MonthBillChildFragment> = fragmentList

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return 2
    }
}
