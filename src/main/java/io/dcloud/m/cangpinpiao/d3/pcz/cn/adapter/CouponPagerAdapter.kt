/*
 * Serves a two-page pager from the given fragment list. The count is fixed at 2, so the list must
 * hold at least two fragments.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import m.base.view.fragment.BaseFragment

class CouponPagerAdapter(fm: FragmentManager, var mFragmentList: List<BaseFragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int):Fragment{
        return mFragmentList[position];
    }

    override fun getCount(): Int {
        return 2
    }

}
