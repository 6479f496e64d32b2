/*
 * Shows deduction records in three tabs, each a MyDeductionFragment built from its tab index,
 * paged by a ViewPager and linked to a custom tab strip. initView styles the status bar and
 * toolbar, then builds the pager. initListener makes the filter row open a dropdown popup.
 * Choosing a popup row turns its position into an order status and pushes that value into every
 * fragment in the pager adapter, so all tabs filter the same way.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.viewpager.widget.ViewPager

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MyDeductionAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MyDeductionInfo

import kotlinx.android.synthetic.main.activity_my_deduction.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class MyDeductionActivity : TicketBaseActivity() {

    private val mData: MutableList<MyDeductionInfo> by lazy {
        mutableListOf<MyDeductionInfo>()
    }

    private val mAdapter: MyDeductionAdapter by lazy {
        MyDeductionAdapter(R.layout.item_my_deduction, mData)
    }

    private var page: Int = 1
    private var mLoadMoreEnd: Boolean = false
    private var mLoadMoreFail: Boolean = false

    /**
     * Sent to the fragments when a filter row is picked; -1 is the value sent for the first row.
     */
    var orderStatus: Int = -1;
    private var type: Int = -1
    var pagerAdapter: ViewPagerAdapter? = null

    private val mInflater: LayoutInflater by lazy {
        LayoutInflater.from(this)
    }

    /**
     * The number of titles sets how many fragments are created, and title i labels fragment i.
     */
    private val mTitles = arrayListOf("全部记录", "线上抵用", "线下抵用")
    /**
     * Updated on each page change.
     */
    private var selectPosition: Int = 0

    override fun getLayoutRes() = R.layout.activity_my_deduction

    override fun initView() {
        val colorOfWhite = Global.getColor(R.color.colorWhite)!!
        top_view.setBackgroundColor(colorOfWhite)

        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()
        toolbar.setTitle("我的抵用记录")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)

        setupViewpager()


    }

    private fun setupViewpager() {
        pagerAdapter = ViewPagerAdapter(supportFragmentManager)
        view_pager.setAdapter(pagerAdapter)
        custom_tab.setNoBG(true)
        custom_tab.setIndicatorWidth(32)
        custom_tab.setSelectedBold(true)
        // Clearing both lists before filling them keeps exactly one fragment per title, in
        // matching order, even if this runs again.
        pagerAdapter?.mFragments?.clear()
        for (index in 0 until mTitles.size) {
            pagerAdapter?.addFragment(MyDeductionFragment.newInstance(index))
        }
        pagerAdapter?.mFragmentPageTitles?.clear()
        pagerAdapter?.mFragmentPageTitles?.addAll(mTitles)

        view_pager?.setAdapter(pagerAdapter)
        // Runs after the titles are added, so the tab strip can use them as tab labels.
        custom_tab.setupWithViewPager(view_pager)
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(position: Int) {
                selectPosition = position
            }
        })
    }


    override fun initData() {
    }

    override fun initListener() {

        rl_filter.onClick {
            showFilter()
        }
    }

    /**
     * 筛选
     */
    private fun showFilter() {
        iv_level_rec.visibility = View.VISIBLE
        // Inflated with no parent; the PopupWindow sets the size of the content.
        val pop = mInflater.inflate(R.layout.pop_deduction_filter, null)
        val ll_filterDialog = pop.findViewById<LinearLayout>(R.id.ll_filter_dialog)
        val ll_filter = findViewById<LinearLayout>(R.id.ll_filter)

        val popupWindow = showPop(pop, ll_filter)

        // Each child row of the dialog is one option, numbered by position: row 0 gives -1, row 1
        // gives 2 and row 2 gives 3, so the value 1 is never sent.
        for (index in 0 until ll_filterDialog.childCount) {
            ll_filterDialog.getChildAt(index).setOnClickListener {
                popupWindow?.dismiss()
                popupWindow?.let {
                    orderStatus = if (index == 0) -1 else index + 1
                    pagerAdapter?.mFragments?.let {
                        for (f in it) {
                            (f as MyDeductionFragment).setOrderStatus(orderStatus)
                        }
                    }
                }
            }
        }
        // Runs on every dismissal, whether from an option tap or from a touch outside the popup,
        // so the indicator is always hidden again.
        popupWindow.setOnDismissListener {
            iv_level_rec.visibility = View.INVISIBLE
        }
    }

    /**
     * Shows contentView at full width directly below anchor. Because the popup is focusable and
     * outside-touchable, an outside tap or Back closes it. The window is returned so the caller
     * can attach a dismiss listener.
     */
    private fun showPop(contentView: View, anchor: View): PopupWindow {
        val popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.contentView = contentView
        val colorOfBg = Global.getColor(R.color.color_E4E7EA)!!
        popupWindow.setBackgroundDrawable(ColorDrawable(colorOfBg))
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.showAsDropDown(anchor)
        return popupWindow
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
