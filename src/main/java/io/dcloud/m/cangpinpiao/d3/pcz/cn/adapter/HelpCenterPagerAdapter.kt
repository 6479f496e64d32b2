/*
 * Feeds the help-center ViewPager its pages straight from childList.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import m.base.view.fragment.BaseFragment

class HelpCenterPagerAdapter(fm: FragmentManager,var childList:List<BaseFragment>)
    : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return childList[position]
    }

    override fun getCount(): Int {
        // The count is fixed at two, so childList needs at least two fragments.
        return 2
    }
}
