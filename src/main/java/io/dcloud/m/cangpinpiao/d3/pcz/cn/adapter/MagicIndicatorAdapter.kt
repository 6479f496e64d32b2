/*
 * Feeds a ViewPager with fragments and tab titles taken from a list of MagicIndicatorInfo.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MagicIndicatorInfo

class MagicIndicatorAdapter(fm: FragmentManager, var infos: MutableList<MagicIndicatorInfo>, var context: Context) : FragmentStatePagerAdapter(fm) {


    override fun getCount(): Int {
        return infos.size
    }

    /**
     * Returns the instance stored in the list, so the same fragment object is handed back each
     * time this page is recreated.
     */
    override fun getItem(position: Int): Fragment {
        val magicIndicatorInfo = infos.get(position)
        return magicIndicatorInfo.fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val magicIndicatorInfo = infos.get(position)
        return  magicIndicatorInfo.tableName
    }

}
