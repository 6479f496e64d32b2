/*
 * Hosts two TransferChildFragment pages in a ViewPager and relays between a shared header and the
 * pages. Search text and refresh requests go to both pages. The tab buttons, swipes and the three
 * sort headers (time, price, rate) act only on the page at the pager's current index. A sort click
 * hands that page a SetImgBgCallback, and the page reports three levels back through it; these
 * become the image levels of the header arrows. fragmentList is the shared state, and its order
 * must match pager positions: index 0 is the tv_single_trans tab and index 1 is the tv_bind_trans
 * tab.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.TransferFPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish.TransferActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils

import org.jetbrains.anko.sdk27.coroutines.onClick

class TransferFragment : TransferBaseFragment() {
    /**
     * Holds the pages in pager order, so a list index is also a ViewPager position, and
     * currentItem can index this list directly.
     */
    private val fragmentList: MutableList<TransferBaseFragment> = ArrayList()

    /**
     * Built on first use with childFragmentManager, so the pages belong to this fragment rather
     * than to its activity.
     */
    private val mPagerAdapter: TransferFPagerAdapter by lazy {
        TransferFPagerAdapter(childFragmentManager)
    }

    /**
     * Sends the query to every page, not just the visible one, so switching tabs shows results for
     * the same search.
     */
    override fun setSearchTxt(searchContent: String) {
        fragmentList.forEach {
            it.setSearchTxt(searchContent)
        }
    }

    /**
     * Clearing first keeps the list at exactly two entries if the view is built again. The adapter
     * is given the list and notified before it is attached to the pager.
     */
    override fun initView(root: View) {
        this.fragmentList.clear()
        fragmentList.add(TransferChildFragment.newInstance(1))
        fragmentList.add(TransferChildFragment.newInstance(2))
        mPagerAdapter.fragmentList = fragmentList
        mPagerAdapter.notifyDataSetChanged()
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = mPagerAdapter
    }

    /**
     * As with setSearchTxt, each page gets the value whether or not it is showing.
     */
    override fun refreshData(s: String) {
        fragmentList.forEach {
            it.refreshData(s)
        }
    }

    override fun initListener() {
        // Setting currentItem also triggers onPageSelected below, so setRank runs for the new page
        // as well as the recolouring here.
        requireView().findViewById<TextView>(R.id.tv_single_trans).onClick {
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 0
            switchTab(0)
        }

        requireView().findViewById<TextView>(R.id.tv_bind_trans).onClick {
            requireView().findViewById<ViewPager>(R.id.view_pager).currentItem = 1
            switchTab(1)
        }

        // The ?. lets a layout without this sort row skip the listener. The header text is
        // selected first, then the current page changes its sort and reports levels that are
        // pushed into the three arrow images.
        requireView().findViewById<LinearLayout>(R.id.rank_time_layout)?.onClick {
            requireView().findViewById<TextView>(R.id.time).isSelected = true
            requireView().findViewById<TextView>(R.id.price).isSelected = false
            requireView().findViewById<TextView>(R.id.rate).isSelected = false
            // Only the page at currentItem receives the click, so the other page keeps its own
            // sort state.
            fragmentList[requireView().findViewById<ViewPager>(R.id.view_pager).currentItem]
                .rankTimeLayoutClick(object : SetImgBgCallback {
                    override fun setImgBg(
                        isTime: Int,
                        isPrice: Int,
                        isRate: Int
                    ) {
                        requireView().findViewById<ImageView>(R.id.rank_time_img)?.setImageLevel(isTime)
                        requireView().findViewById<ImageView>(R.id.rank_price_img)?.setImageLevel(isPrice)
                        requireView().findViewById<ImageView>(R.id.rank_rate_img)?.setImageLevel(isRate)
                    }
                })
        }

        // Follows the same flow as the time header, with price selected and rankPriceLayoutClick
        // doing the work on the current page.
        requireView().findViewById<LinearLayout>(R.id.rank_price_layout)?.onClick {
            requireView().findViewById<TextView>(R.id.time).isSelected = false
            requireView().findViewById<TextView>(R.id.price).isSelected = true
            requireView().findViewById<TextView>(R.id.rate).isSelected = false
            fragmentList[requireView().findViewById<ViewPager>(R.id.view_pager).currentItem].
            rankPriceLayoutClick(object : SetImgBgCallback {
                override fun setImgBg(
                    isTime: Int,
                    isPrice: Int,
                    isRate: Int
                ) {
                    requireView().findViewById<ImageView>(R.id.rank_time_img)?.setImageLevel(isTime)
                    requireView().findViewById<ImageView>(R.id.rank_price_img)?.setImageLevel(isPrice)
                    requireView().findViewById<ImageView>(R.id.rank_rate_img)?.setImageLevel(isRate)
                }
            })
        }

        // Follows the same flow again, with rate selected and rankRateLayoutClick called on the
        // current page.
        requireView().findViewById<LinearLayout>(R.id.rank_rate_layout)?.onClick {
            requireView().findViewById<TextView>(R.id.time).isSelected = false
            requireView().findViewById<TextView>(R.id.price).isSelected = false
            requireView().findViewById<TextView>(R.id.rate).isSelected = true
            fragmentList[requireView().findViewById<ViewPager>(R.id.view_pager).currentItem]
                .rankRateLayoutClick(object : SetImgBgCallback {
                    override fun setImgBg(
                        isTime: Int,
                        isPrice: Int,
                        isRate: Int
                    ) {
                        requireView().findViewById<ImageView>(R.id.rank_time_img)?.setImageLevel(isTime)
                        requireView().findViewById<ImageView>(R.id.rank_price_img)?.setImageLevel(isPrice)
                        requireView().findViewById<ImageView>(R.id.rank_rate_img)?.setImageLevel(isRate)
                    }
                })
        }

        requireView().findViewById<TextView>(R.id.tv_publish_trans).onClick {
            // Publishing is gated. With no stored personal info, the login screen opens for a
            // result. A stored user whose isAttestation is false gets a toast instead of
            // TransferActivity.
            val userInfoEntity = HawkUtils.getPersonal()
            if(userInfoEntity == null){
                LoginActivity.launchForResult(requireActivity())
            }else{
                if(userInfoEntity.isAttestation) {
                    TransferActivity.launch(requireActivity())
                }else{
                    showToast("请先在个人主页完成实名认证操作")
                }
            }
        }

        requireView().findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Swipes and tab taps both end here. setRank zeroes the newly selected page's sort
            // fields and redraws the header from that page, so the header follows the page now
            // shown.
            override fun onPageSelected(position: Int) {
                switchTab(position)
                setRank(position)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the header with the current page on each resume, which also resets that page's
        // sort fields to 0.
        setRank(requireView().findViewById<ViewPager>(R.id.view_pager).currentItem)
    }

    // Resets the sort state of the page and mirrors its status in the header.
    private fun setRank(position: Int){
        fragmentList[position].isPrice = 0
        fragmentList[position].isTime = 0
        fragmentList[position].isRate = 0
        // Unlike the click callbacks, this one also sets text selection from the levels. For
        // example, levels (0, 2, 0) select only price.
        fragmentList[position].setRankStatus(object : SetImgBgCallback {
            override fun setImgBg(
                isTime: Int,
                isPrice: Int,
                isRate: Int
            ) {
                requireView().findViewById<ImageView>(R.id.rank_time_img)?.setImageLevel(isTime)
                requireView().findViewById<ImageView>(R.id.rank_price_img)?.setImageLevel(isPrice)
                requireView().findViewById<ImageView>(R.id.rank_rate_img)?.setImageLevel(isRate)

                requireView().findViewById<TextView>(R.id.time).isSelected = isTime != 0
                requireView().findViewById<TextView>(R.id.price).isSelected = isPrice != 0
                requireView().findViewById<TextView>(R.id.rate).isSelected = isRate != 0

            }
        })

    }

    /**
     * Any index other than 0 highlights tv_bind_trans. The chosen tab gets white text on the red
     * rounded shape, and the other gets color_333333 on a transparent background. The !! throws if
     * Global.getColor returns null.
     */
    private fun switchTab(index: Int) {
        if (index == 0) {
            requireView().findViewById<TextView>(R.id.tv_single_trans).setTextColor(Global.getColor(R.color.colorWhite)!!)
            requireView().findViewById<TextView>(R.id.tv_bind_trans).setTextColor(Global.getColor(R.color.color_333333)!!)
            requireView().findViewById<TextView>(R.id.tv_single_trans).setBackgroundResource(R.drawable.shape_red_solid_18radius)
            requireView().findViewById<TextView>(R.id.tv_bind_trans).setBackgroundResource(R.drawable.shape_transparent)
        } else {
            requireView().findViewById<TextView>(R.id.tv_bind_trans).setTextColor(Global.getColor(R.color.colorWhite)!!)
            requireView().findViewById<TextView>(R.id.tv_single_trans).setTextColor(Global.getColor(R.color.color_333333)!!)
            requireView().findViewById<TextView>(R.id.tv_bind_trans).setBackgroundResource(R.drawable.shape_red_solid_18radius)
            requireView().findViewById<TextView>(R.id.tv_single_trans).setBackgroundResource(R.drawable.shape_transparent)
        }
    }

    /**
     * The ids looked up throughout this class are found in this layout; lookups without ?. require
     * their views to exist in it.
     */
    override fun getLayoutRes(): Int {
        return R.layout.fragment_transfer
    }
}
