/*
 * Shows two pages in a ViewPager, the transfer fragment at index 0 and the buy fragment at index
 * 1, backed by a pager adapter over a fixed fragment list. Two text labels act as tabs. Clicking a
 * label moves the pager and recolors the labels, and swiping recolors them through onPageSelected.
 * onCreate runs initView, initData, then binds.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MyPostPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.MyPostBuyFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.MyPostTransFragment

import kotlinx.android.synthetic.main.activity_my_post.*

import m.base.view.activity.BaseActivity

import org.jetbrains.anko.sdk27.coroutines.onClick

class MyPostActivity : BaseActivity(){

    companion object {
        /**启动我的发布界面*/
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, MyPostActivity::class.java))
        }
    }

    /**
     * The order of this list fixes the page indexes that switchTab and the click handlers use:
     * transfer is 0 and buy is 1.
     */
    private val mFragmentList by lazy{mutableListOf<TicketBaseFragment>(MyPostTransFragment(),MyPostBuyFragment())}
    /**
     * Lazy, so the adapter is built on first use in binds, after the activity's fragment manager
     * exists.
     */
    private val mPagerAdapter by lazy { MyPostPagerAdapter(
        supportFragmentManager,
        mFragmentList
    ) }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_post
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initView()

        initData()

        binds()
    }

    private fun binds() {

        // If mImmersionBar is null, the safe calls skip the whole status bar setup.
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()

        toolbar.apply {
            setTitle("我的发布")
            setBackClickListener(this@MyPostActivity)
        }

        //购票
        my_want_buy.onClick {
            view_pager.currentItem = 1
            // onPageSelected fires only when the page actually changes, so the explicit call also
            // recolors the labels when this page is already showing.
            switchTab(1)
        }

        //转票
        tv_my_post_trans.onClick {
            view_pager.currentItem = 0
            switchTab(0)
        }



        view_pager.adapter = mPagerAdapter

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(position: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                /**滚动回调*/
            }

            // Swipes and setCurrentItem both land here, so the label colors follow the visible
            // page.
            override fun onPageSelected(position: Int) {
                /**选中回调*/
                switchTab(position)
            }
        })
    }

    /**
     * Index 0 turns the transfer label color_E62326 and the buy label color_999999; any other
     * index, such as 1, does the reverse. The !! throws if Global.getColor returns null.
     */
    private fun switchTab(index: Int) {
        if(index == 0){
            tv_my_post_trans.setTextColor(Global.getColor(R.color.color_E62326)!!)
            my_want_buy.setTextColor(Global.getColor(R.color.color_999999)!!)
        }else{
            my_want_buy.setTextColor(Global.getColor(R.color.color_E62326)!!)
            tv_my_post_trans.setTextColor(Global.getColor(R.color.color_999999)!!)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initData() {

    }

    private fun initView() {

    }

}
