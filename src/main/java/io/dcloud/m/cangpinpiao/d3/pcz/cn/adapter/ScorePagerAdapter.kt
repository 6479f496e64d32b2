/*
 * Serves a fixed two-page pager from a caller-supplied fragment list, so the list must hold at
 * least two fragments and any extras are never shown.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ScorePagerAdapter(fm: FragmentManager, var mFragmentList: MutableList<Fragment>) :
        FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
         // Indexes the list directly, so a list shorter than the page count throws here when the
         // pager asks for that page.
         return mFragmentList[position]
    }

    override fun getCount(): Int {
        return 2
    }
}
