/*
 * An ItemDelegate that claims the FindDelegate rows whose typeInt is INFORMATION. The first bind,
 * or any bind onto a pager with no adapter, builds a ViewPagerAdapter on childFragmentManager with
 * one InformationItemFragment per title and links the tab bar. Later binds only set the all-items
 * click again, and payload binds do nothing.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.FindItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.InformationItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomTabLayout.TabLayout

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

/**
 * Information row of the find screen: tabs over a ViewPager of InformationItemFragment pages, and a
 * button that asks the host to show all the categories.
 */
class FindInformationDelegate(private val callback: InformationDelegateCallback, val activity: FragmentActivity,
                              val childFragmentManager: FragmentManager, private val layoutId: Int) : ItemDelegate<FindDelegate> {

    interface InformationDelegateCallback {
        fun showAllItemDialog()
    }

    /**
     * Each title's index is the InformationItemFragment index of its page.
     */
    private val mTitles = arrayListOf("最新", "公告", "大师专栏", "交易数据", "行业资讯", "活动资讯")
    /**
     * Lives on the delegate, not on the row, so it stays true for every later row this delegate
     * binds.
     */
    private var isInit = false

    override fun getLayoutId(): Int = layoutId

    override fun isThisType(item: FindDelegate, position: Int): Boolean = item.typeInt == FindItemFragment.Companion.FindStatus.INFORMATION.value

    override fun bind(holder: ViewHolder, t: FindDelegate, position: Int) {
        holder.getView<View>(R.id.all_item).setOnClickListener { callback.showAllItemDialog() }
        // Pages are set up once per view pager
        val viewPager = holder.getView<ViewPager>(R.id.information_view_page)
        // Because isInit is shared, the adapter check is what rebuilds the pages when a new row
        // view with no adapter is bound after the first setup.
        if (!isInit || viewPager.adapter == null) {
            isInit = true
            val adapter = ViewPagerAdapter(childFragmentManager)
            for (i in 0 until mTitles.size) {
                // Index i matches mTitles, so page 2 is built with newInstance(2) under 大师专栏.
                adapter.addFragment(InformationItemFragment.newInstance(i))
            }
            // Titles are added after the pages and in the same order, so title i labels page i.
            adapter.mFragmentPageTitles.addAll(mTitles)
            viewPager.adapter = adapter
            holder.getView<TabLayout>(R.id.information_tab).setupWithViewPager(viewPager)
        }
    }

    override fun bindPayloads(holder: ViewHolder, t: FindDelegate, position: Int, payloads: MutableList<Any>) {
    }
}
