/*
 * Serves a list of fragments to a ViewPager, one page per tab title, and titles each page from
 * that same title list.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil

import m.base.view.fragment.BaseFragment

class FirstPublishPagerAdapter(fm: FragmentManager,var tabTitle:List<String>,var mFragmentList:List<BaseFragment>):
        FragmentStatePagerAdapter(fm){
    override fun getItem(position: Int): Fragment {
        // Each time the pager asks for a fragment, it gets a fresh Bundle holding its index under
        // TAB_KEY.
        val targetFragment = mFragmentList[position]
        val bundle = Bundle()
        bundle.putInt("TAB_KEY", position)
        LogUtil.e("TAB_KEY ==== $position")
        targetFragment.arguments = bundle
        return targetFragment
    }

    override fun getCount(): Int {
        // The page count follows tabTitle, so mFragmentList must hold at least as many fragments
        // as there are titles.
        return tabTitle.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitle[position]
    }

}
