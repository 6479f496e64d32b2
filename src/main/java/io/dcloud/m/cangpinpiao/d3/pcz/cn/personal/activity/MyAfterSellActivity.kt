/*
 * Shows the user's after-sale records as two ViewPager pages, with the tv_first and tv_deduction
 * labels acting as tabs. Tapping a label recolours the labels and moves the pager. Swiping reaches
 * switchTab through onPageSelected, so either way the highlighted label matches the visible page.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.viewpager.widget.ViewPager

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MyAfterSellPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.DeductionAfterSaleFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.FirstAfterSellFragment

import kotlinx.android.synthetic.main.activity_my_after_sell.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class MyAfterSellActivity : TicketBaseActivity() {
    /**
     * List order sets the page index: 0 is FirstAfterSellFragment under tv_first, and 1 is
     * DeductionAfterSaleFragment under tv_deduction.
     */
    private val mFragmentList by lazy {
        mutableListOf<TicketBaseFragment>(FirstAfterSellFragment(), DeductionAfterSaleFragment())
    }

    private val mAdapter by lazy { MyAfterSellPagerAdapter(supportFragmentManager, mFragmentList) }

    override fun initView() {
        // Safe calls skip the styling when mImmersionBar is null; false asks for a light status
        // bar font.
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        toolbar.setTitle("我的售后")
        toolbar.setBackClickListener(this)
        view_pager.adapter = mAdapter
    }

    override fun initListener() {
        tv_first.onClick {
            switchTab(0)
            // Setting currentItem to the page already shown fires no onPageSelected, so switchTab
            // is called directly first.
            view_pager.currentItem = 0
        }

        tv_deduction.onClick {
            switchTab(1)
            view_pager.currentItem = 1
        }

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p0: Int) {
                switchTab(p0)
            }

        })
    }

    // Highlights the selected tab label and greys out the other one
    private fun switchTab(index: Int){
        // Any index other than 0 highlights the deduction label.
        if(index == 0){
            // The !! throws if Global.getColor yields null for the colour.
            tv_deduction.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_first.setTextColor(Global.getColor(R.color.color_E62326)!!)
        }else{
            tv_deduction.setTextColor(Global.getColor(R.color.color_E62326)!!)
            tv_first.setTextColor(Global.getColor(R.color.color_999999)!!)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_after_sell
    }
}
