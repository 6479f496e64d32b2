/*
 * The pager for the top tabs of the transaction-details screen, pairing titles and fragments by
 * index. The page count comes from mPagerTitle, so mFragmentList must hold at least as many
 * fragments, or getItem fails with an index error.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment

/**
 * 交易明细顶部ViewPager适配器
 */
class TransDetailPagerAdapter(fm: FragmentManager, var mPagerTitle: List<String>, val mFragmentList: List<TicketBaseFragment>) :
        FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getCount(): Int {
        return mPagerTitle.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mPagerTitle[position]
    }
}
