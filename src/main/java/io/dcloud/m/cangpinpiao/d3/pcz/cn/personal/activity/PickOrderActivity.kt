/*
 * Shows pick-up orders in three swipeable pages, each a PickOrderFragment filtered by an
 * OrderStatus, with three text labels acting as the tab headers. Tapping a label moves the
 * ViewPager. Each page change updates nowPage, and changeTvStatus recolours the labels from it.
 * The search button reads the edit text and passes it only to the fragment at nowPage. Because of
 * this, the order in which fragments are added, the label indexes and the cases in changeTvStatus
 * must all stay in step.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import kotlinx.android.synthetic.main.activity_pick_order.*
import m.base.view.activity.BaseActivity
import m.widget.ext.click

class PickOrderActivity : BaseActivity() {
    companion object {
        fun launch(
            activity: FragmentActivity
        ) {
            // The Intent carries no extras, so the screen always starts on the pager's default
            // page 0, the all-orders page.
            activity.startActivity(Intent(activity, PickOrderActivity::class.java))
        }
    }

    /**
     * Holds the last text submitted through the search button; nothing else writes it.
     */
    private var searchContent: String? = null
    /**
     * Index of the selected page, 0 to 2. It indexes both pagerAdapter.mFragments and the label
     * colours in changeTvStatus.
     */
    private var nowPage = 0
    override fun getLayoutId(): Int = R.layout.activity_pick_order
    private lateinit var pagerAdapter: ViewPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        mImmersionBar.statusBarDarkFont(false, 0.2f).statusBarView(top_view).init()
        toolbar.setTitle("提货订单")
        toolbar.setBackClickListener(this)
        setupViewPager()
        initView()
    }

    private fun setupViewPager() {
        // Pages are added in a fixed order, 0 ALL_ORDER, 1 WAIT_SHIP, 2 WAIT_RECEIVE, which the
        // click handlers and changeTvStatus rely on.
        pagerAdapter = ViewPagerAdapter(supportFragmentManager)
        pagerAdapter?.addFragment(
            PickOrderFragment.instance(
                PickOrderActivity.OrderStatus.ALL_ORDER
            )
        )
        pagerAdapter?.addFragment(
            PickOrderFragment.instance(
                PickOrderActivity.OrderStatus.WAIT_SHIP
            )
        )
        pagerAdapter?.addFragment(
            PickOrderFragment.instance(
                PickOrderActivity.OrderStatus.WAIT_RECEIVE
            )
        )
        view_pager.adapter = pagerAdapter
        // With three pages, a limit of 3 keeps every fragment attached, so switching tabs does not
        // recreate them and the cast in the search handler finds a live fragment.
        view_pager.offscreenPageLimit = 3
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // For example, swiping from page 0 to page 2 sets nowPage to 2, then changeTvStatus
            // paints wait_receive in the selected colour and the other two labels grey.
            override fun onPageSelected(position: Int) {
                changeTvStatus()
                nowPage = position
                changeTvStatus()
            }
        })
    }

    private fun initView() {
        // The search applies only to the current page. On the WAIT_SHIP page, for instance, it
        // calls mFragments[1], and the other pages keep their lists.
        search_btn.click {
            searchContent = search_edt.text.toString()
            (pagerAdapter.mFragments[nowPage] as PickOrderFragment).getSearchOrder(searchContent!!)
        }
        all_order.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Changing currentItem makes the ViewPager call onPageSelected when the page
                // actually changes, and that call updates nowPage and the label colours.
                view_pager.currentItem = 0
                pagerAdapter?.notifyDataSetChanged()
            }
        })
        wait_ship.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                view_pager.currentItem = 1
                pagerAdapter?.notifyDataSetChanged()
            }
        })
        wait_receive.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                view_pager.currentItem = 2
                pagerAdapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * 改变文本状态
     */
    private fun changeTvStatus() {
        // Global.getColor can yield null here; in that case the colour is parsed from the same hex
        // literal.
        val selectedColor = Global.getColor(R.color.color_E62326) ?: Color.parseColor("#E62326")
        val normalColor = Global.getColor(R.color.color_999999) ?: Color.parseColor("#999999")
        // Any nowPage outside 0..2 matches no branch and leaves every label colour as it was.
        when (nowPage) {
            0 -> {
                all_order.setTextColor(selectedColor)
                wait_ship.setTextColor(normalColor)
                wait_receive.setTextColor(normalColor)
            }
            1 -> {
                wait_ship.setTextColor(selectedColor)
                all_order.setTextColor(normalColor)
                wait_receive.setTextColor(normalColor)
            }
            2 -> {
                wait_receive.setTextColor(selectedColor)
                all_order.setTextColor(normalColor)
                wait_ship.setTextColor(normalColor)
            }
        }
    }

    /**
     * value is the numeric status for each filter. ALL_ORDER carries null instead of a code.
     */
    enum class OrderStatus(val value: Int?) {
        WAIT_SHIP(1),//待发货
        WAIT_RECEIVE(2),//待收货
        ORDER_COMPLETE(3),//已完成
        ALL_ORDER(null)//全部
    }
}
