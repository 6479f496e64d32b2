/*
 * Hosts a two-page pager, with skill at index 0 and focus at index 1, and colours the two tab
 * labels to match the selected page. The focus page is only for logged-in users: when
 * HawkUtils.getPersonal() is null, the tab click, a swipe and onResume each fall back to page 0,
 * and the first two also start login. switch_ only recolours the labels, so every caller also sets
 * the pager's currentItem.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View

import androidx.viewpager.widget.ViewPager

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MasterFPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.SearchActivityV4
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils

import kotlinx.android.synthetic.main.fragment_master.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class MasterFragment : TicketBaseFragment() {

    /**
     * Held in its own field so the empty-click listener is set on the same instance the pager
     * shows.
     */
    private val mMasterFocusFragment: MasterFocusFragment by lazy { MasterFocusFragment() }

    /**
     * List order sets the page indices used throughout: 0 is skill and 1 is focus.
     */
    private val mFragmentList: List<TicketBaseFragment> by lazy {

        mutableListOf(MasterSkillFragment(), mMasterFocusFragment)
    }

    private val mPagerAdapter: MasterFPagerAdapter by lazy {

        // Uses childFragmentManager because the pages are nested inside this fragment.
        MasterFPagerAdapter(childFragmentManager, mFragmentList)
    }

    fun refreshStatusBar() {

        // Requests light status bar text and uses top_view as the status bar placeholder; each
        // step is skipped if mImmersionBar is null.
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(view!!.top_view)?.init()
    }

    override fun initView(root: View) {

        view!!.viewPager.adapter = mPagerAdapter

        val titleBoldTypeFace = Global.getTitleBoldTypeFace(activity!!.assets)

        view!!.tv_skill.typeface = titleBoldTypeFace
        view!!.tv_focus.typeface = titleBoldTypeFace
    }

    override fun initListener() {

        view!!.tv_skill.onClick {

            switch_(0)

            view!!.viewPager.currentItem = 0
        }

        view!!.tv_focus.onClick {

            // A null personal record means no login, so login starts and the tab and page stay
            // unchanged.
            if (HawkUtils.getPersonal() == null) {

                LoginActivity.launchForResult(activity!!)

                return@onClick
            }

            switch_(1)

            view!!.viewPager.currentItem = 1
        }

        view!!.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {


            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {


            }

            override fun onPageSelected(position: Int) {

                // Blocks a swipe onto focus while logged out. Setting currentItem back to 0
                // selects page 0 again, and that call recolours the labels.
                if (HawkUtils.getPersonal() == null && position == 1) {

                    view!!.viewPager.currentItem = 0

                    LoginActivity.launchForResult(activity!!)

                    return
                }

                switch_(position)
            }
        })

        // An empty focus list offers a way back to the skill page.
        mMasterFocusFragment.setOnEmptyClickListener(object :
            MasterFocusFragment.OnEmptyClickListener {
            override fun onEmptyClickListener() {

                switch_(0)

                view!!.viewPager.currentItem = 0
            }
        })

        // The cast requires this fragment to be hosted by MainActivity.
        view!!.iv_back.onClick {

            //去首页
            (activity as MainActivity).changeIndex(0)
        }

        view!!.fl_search.onClick {

            SearchActivityV4.launch(activity!!)
        }
    }

    override fun onResume() {
        super.onResume()

        // Covers returning with focus still shown after the login record is gone, for example
        // after logging out elsewhere.
        if (HawkUtils.getPersonal() == null && view!!.viewPager.currentItem == 1) {

            view!!.viewPager.currentItem = 0
        }
    }

    /**
     * Index 0 makes skill white and focus color_66FFFFFF; any other index swaps them. It only
     * recolours and does not move the pager.
     */
    private fun switch_(index: Int) {

        if (index == 0) {

            view!!.tv_skill.setTextColor(Global.getColor(R.color.colorWhite)!!)

            view!!.tv_focus.setTextColor(Global.getColor(R.color.color_66FFFFFF)!!)

        } else {

            view!!.tv_skill.setTextColor(Global.getColor(R.color.color_66FFFFFF)!!)

            view!!.tv_focus.setTextColor(Global.getColor(R.color.colorWhite)!!)
        }
    }

    override fun getLayoutRes(): Int {

        return R.layout.fragment_master
    }
}
