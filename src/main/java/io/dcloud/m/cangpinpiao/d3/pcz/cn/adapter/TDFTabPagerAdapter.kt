/*
 * Serves pager pages straight from fragmentList, which starts empty and must be assigned before
 * the pager asks for pages; the page count is the list size, and position indexes the list
 * directly.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.TDFTabChildFragment

import java.util.ArrayList

/**
 * @Description:交易明细- 可买入
 */
class TDFTabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    var fragmentList: List<TDFTabChildFragment> = ArrayList()
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
