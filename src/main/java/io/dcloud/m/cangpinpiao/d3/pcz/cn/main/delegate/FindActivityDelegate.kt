/*
 * Builds the activity section of the find list: an ad banner above five tabs and a view pager of
 * ActivityItemFragment pages. Each bind refreshes the banner from the item's banner list and
 * copies that list into bannerInfo, so a click maps a banner index back to its ad. The tab group
 * and the pager drive each other: checking a tab moves the pager, and swiping checks the tab. They
 * are built only on the first bind or when the holder's pager has no adapter. lastPosition,
 * bannerInfo and isInit belong to the delegate instance and are shared by every holder it binds.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.graphics.Color
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.youth.banner.Banner

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.ActivityItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.FindItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.AdBaseInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.BannerInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.AdForWordUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.GlideImageLoader

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class FindActivityDelegate(val activity: FragmentActivity, val childFragmentManager: FragmentManager, private val layoutId: Int): ItemDelegate<FindDelegate> {
    override fun getLayoutId(): Int = layoutId
    /**
     * Holds the index of the tab last turned red, so that tab can be turned grey on the next switch.
     */
    var lastPosition = 0
    override fun isThisType(item: FindDelegate, position: Int): Boolean = item.typeInt == FindItemFragment.Companion.FindStatus.ACTIVITY.value
    /**
     * This is a copy of the last non-empty banner list bound. The click listener reads it by
     * index, so it is refilled before banner.start.
     */
    val bannerInfo = mutableListOf<BannerInfo>()
    /**
     * This is set on the first bind and never reset. The adapter check below still rebuilds a
     * holder whose pager is new.
     */
    var isInit = false
    /**
     * The five titles set how many pages are made, with index i passed to newInstance. They must
     * stay in step with the five radio buttons and the five when branches.
     */
    private val mTitles = arrayListOf("进行中","即将开始","往期回顾","线上活动","投票")

    override fun bind(holder: ViewHolder, t: FindDelegate, position: Int) {
        val bannerData = t.bannerInfo
        val banner = holder.getView<Banner>(R.id.banner)
        banner.setImageLoader(GlideImageLoader())
        // The listener is set on every bind and indexes bannerInfo, so it follows the list copied
        // in the latest non-empty bind.
        banner.setOnBannerListener { position ->
            AdForWordUtils.adClickForwardTo(activity, bannerInfo[position] as AdBaseInfo)
        }
        banner.isAutoPlay(false)
        // A null or empty list hides the banner and leaves bannerInfo and the banner's images
        // unchanged.
        if (bannerData.isNullOrEmpty()){
            banner.visibility = View.GONE
        }else{
            banner.visibility = View.VISIBLE
            val imagesUrl = ArrayList<String>()
            bannerInfo.clear()
            bannerData?.let {
                bannerInfo.addAll(it)
            }
            bannerData?.forEach {
                // Every entry adds one URL, with a blank for a null one, so image index i lines up
                // with bannerInfo[i].
                imagesUrl.add(it.imageUrl ?: "")
            }
            banner.setImages(imagesUrl)
            banner.start()
        }
        // Tabs and pager are set up only once per view pager
        if (!isInit || holder.getView<ViewPager>(R.id.view_pager).adapter == null) {
            isInit = true
            val radioGroup = holder.getView<RadioGroup>(R.id.radio_group)
            val one = holder.getView<RadioButton>(R.id.one)
            val two = holder.getView<RadioButton>(R.id.two)
            val three = holder.getView<RadioButton>(R.id.three)
            val four = holder.getView<RadioButton>(R.id.four)
            val five = holder.getView<RadioButton>(R.id.five)
            val viewPager = holder.getView<ViewPager>(R.id.view_pager)
            val adapter = ViewPagerAdapter(childFragmentManager)
            // Greys the previously checked tab, then reds the newly checked one. This
            // relies on the group's children being in page order, index 0 to 4.
            radioGroup.setOnCheckedChangeListener { _, checkId ->
                (radioGroup.getChildAt(lastPosition) as RadioButton).setTextColor(Color.parseColor("#666666"))
                // For example, checking R.id.three after R.id.one greys child 0, then stores 2 for
                // the next switch.
                lastPosition = radioGroup.indexOfChild(radioGroup.findViewById<View>(checkId))
                when (checkId) {
                    R.id.one -> {
                        viewPager.currentItem = 0
                        one.setTextColor(Color.parseColor("#E62326"))
                    }
                    R.id.two -> {
                        viewPager.currentItem = 1
                        two.setTextColor(Color.parseColor("#E62326"))
                    }
                    R.id.three -> {
                        viewPager.currentItem = 2
                        three.setTextColor(Color.parseColor("#E62326"))
                    }
                    R.id.four -> {
                        viewPager.currentItem = 3
                        four.setTextColor(Color.parseColor("#E62326"))
                    }
                    R.id.five -> {
                        viewPager.currentItem = 4
                        five.setTextColor(Color.parseColor("#E62326"))
                    }
                }
            }
            // If this changes the checked button, it fires the listener before the adapter is set.
            // The listener sets currentItem to 0 and turns tab one red.
            radioGroup.check(R.id.one)
            // The lists are cleared before filling, so title i pairs with fragment i.
            adapter.mFragments.clear()
            val size = mTitles.size
            for (i in 0 until size) {
                adapter.addFragment(ActivityItemFragment.newInstance(i))
            }
            adapter.mFragmentPageTitles.clear()
            adapter.mFragmentPageTitles.addAll(mTitles)
            viewPager.adapter = adapter
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Checking the tab runs the checked-change listener. That listener points the
                // pager at the page it already shows and moves the red colour to this tab.
                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> {
                            radioGroup.check(R.id.one)
                        }
                        1 -> {
                            radioGroup.check(R.id.two)
                        }
                        2 -> {
                            radioGroup.check(R.id.three)
                        }
                        3 -> {
                            radioGroup.check(R.id.four)
                        }
                        4 -> {
                            radioGroup.check(R.id.five)
                        }
                    }
                }
            })
        }
    }
    /**
     * Payload updates do nothing, so changes reach this section only through a full bind.
     */
    override fun bindPayloads(holder: ViewHolder, t: FindDelegate, position: Int, payloads: MutableList<Any>) {
    }

}
