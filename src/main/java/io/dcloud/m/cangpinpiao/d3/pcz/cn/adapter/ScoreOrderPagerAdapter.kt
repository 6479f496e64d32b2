/*
 * Builds one ScoreOrderFragment per title and passes the page index under the key POSITION; the
 * titles list supplies both the page count and the tab labels.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.ScoreOrderFragment

/**
 * 积分订单：每个标题一页，页面通过参数 POSITION 得知自己的下标
 */
class ScoreOrderPagerAdapter(private val titles: List<String>, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Creates a new fragment on each call, and FragmentPagerAdapter calls getItem only when no
     * fragment for that position is already in the manager.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = ScoreOrderFragment()
        fragment.arguments = Bundle().apply { putInt("POSITION", position) }
        return fragment
    }

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
