/*
 * Serves pager pages from fragmentList, which the owner assigns as a whole list. Only the visible
 * page is moved to the resumed state.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TransferBaseFragment

class TransferFPagerAdapter(fm: FragmentManager) :FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * getCount reads the size and getItem indexes into this list, so an empty list means no pages.
     * Assign the list before the pager first asks for pages.
     */
    var fragmentList: List<TransferBaseFragment> = ArrayList()

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
