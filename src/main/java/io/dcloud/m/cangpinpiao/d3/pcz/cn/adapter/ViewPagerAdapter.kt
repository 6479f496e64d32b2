/*
 * Serves pages that are added one at a time with addFragment. Page titles live in a separate list
 * that callers fill directly.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ViewPagerAdapter(fm: FragmentManager) :FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    val mFragments = ArrayList<Fragment>()
    /**
     * getPageTitle looks up this list by page position. It therefore needs one title per fragment
     * in the same order, or it throws when a missing title is requested.
     */
    val mFragmentPageTitles = ArrayList<String>()

    fun addFragment(fragment:Fragment){
        mFragments.add(fragment)
    }
    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mFragmentPageTitles[position]
    }

}
