/*
 * Shows two child list pages for one commodity in a pager, switched by a two-button radio group.
 * newInstance stores the commodity id and a position tag in the arguments. initView keeps the
 * pager and the radio group in step, and initData builds the two children from the stored id.
 * refreshData passes a refresh to one of those children. currentPosition is the state both
 * directions of the sync share, so a switch is never applied twice.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.viewpager.widget.ViewPager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.TDFTabPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomViewPager

class TransDetailFirstTabFragment : TransferBaseFragment() {
    override fun getLayoutRes(): Int {
        return R.layout.fragment_trans_detail_first
    }
    // 当前选中下标
    var currentPosition = 0
    // 商品id
    private var commodityId: String? = null
    // 集合
    private val fragmentList = mutableListOf<TDFTabChildFragment>()
    // Adapter
    private val mPagerAdapter by lazy { TDFTabPagerAdapter(childFragmentManager) }

    companion object {
        /**
         * A null commodityId is stored as null and reaches both children unchanged.
         */
        fun newInstance(commodityId: String?, positionTag: Int): TransDetailFirstTabFragment {
            return TransDetailFirstTabFragment().apply {
                arguments = Bundle().apply {
                    putString("commodityId", commodityId)
                    putInt("positionTag", positionTag)
                }
            }
        }
    }

    override fun setTagWithRoot(root: View?) {
        // The tag is an Int, or null when the fragment has no arguments.
        root?.tag = arguments?.getInt("positionTag")
    }

    override fun initView(root: View) {
        val customViewPager = root.findViewById<CustomViewPager>(R.id.vp_single_bind)
        customViewPager.adapter = mPagerAdapter
        customViewPager.offscreenPageLimit = 0

        customViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {}

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}

            // Page 0 checks the single button, and every other index checks the bind button. The
            // check fires the group listener, which updates currentPosition and styling. It sets
            // currentItem to the page already shown, so the sync does not loop.
            override fun onPageSelected(p0: Int) {
                if (p0 == 0) {
                    view!!.findViewById<RadioGroup>(R.id.check_group).check(R.id.tv_single_trans)
                } else {
                    view!!.findViewById<RadioGroup>(R.id.check_group).check(R.id.tv_bind_trans)
                }
                customViewPager.requestLayout()
            }

        })

        view!!.findViewById<RadioGroup>(R.id.check_group).setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.tv_single_trans -> {
                    // The early return skips restyling when that page is already current. At
                    // start, position 0 therefore keeps whatever styling the layout gives it.
                    if (currentPosition == 0) return@setOnCheckedChangeListener
                    currentPosition = 0
                    customViewPager.currentItem = currentPosition

                    view!!.findViewById<RadioButton>(R.id.tv_single_trans).setTextColor(Global.getColor(R.color.color_E62326)!!)
                    view!!.findViewById<RadioButton>(R.id.tv_single_trans).typeface = Typeface.DEFAULT_BOLD

                    view!!.findViewById<RadioButton>(R.id.tv_bind_trans).setTextColor(Global.getColor(R.color.color_333333)!!)
                    view!!.findViewById<RadioButton>(R.id.tv_bind_trans).typeface = Typeface.DEFAULT

                    customViewPager.requestLayout()
                }
                R.id.tv_bind_trans -> {
                    if (currentPosition == 1) return@setOnCheckedChangeListener
                    currentPosition = 1
                    customViewPager.currentItem = currentPosition

                    view!!.findViewById<RadioButton>(R.id.tv_bind_trans).setTextColor(Global.getColor(R.color.color_E62326)!!)
                    view!!.findViewById<RadioButton>(R.id.tv_bind_trans).typeface = Typeface.DEFAULT_BOLD

                    view!!.findViewById<RadioButton>(R.id.tv_single_trans).setTextColor(Global.getColor(R.color.color_333333)!!)
                    view!!.findViewById<RadioButton>(R.id.tv_single_trans).typeface = Typeface.DEFAULT

                    customViewPager.requestLayout()
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        commodityId = arguments?.getString("commodityId")
        // Clearing first keeps the list at exactly two entries if initData runs again. Children
        // typed 1 and 2 become pages 0 and 1.
        fragmentList.clear()
        fragmentList.add(TDFTabChildFragment.newInstance(commodityId, 1))   // 单件
        fragmentList.add(TDFTabChildFragment.newInstance(commodityId, 2))
        mPagerAdapter.fragmentList = fragmentList
        mPagerAdapter.notifyDataSetChanged()

    }

    /**
     * "single" refreshes the first child, and any other action refreshes the second child with
     * "multi". initData must run first, or the empty list throws IndexOutOfBoundsException.
     */
    override fun refreshData(action: String) {
        if ("single" == action) {
            fragmentList[0].refreshData("single")
        } else {
            fragmentList[1].refreshData("multi")
        }
    }
}
