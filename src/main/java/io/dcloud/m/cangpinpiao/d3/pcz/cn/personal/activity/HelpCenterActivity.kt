/*
 * Shows two help pages in a ViewPager, with two tab text views above it that switch pages and
 * restyle themselves to mark the current one. A tab click restyles the tabs directly and then
 * moves the pager. A swipe reaches the same styling through onPageSelected, so the highlight
 * follows the pager either way. The fragment list and adapter are lazy and are first built inside
 * binds, which onCreate runs after super.onCreate so that the layout views exist.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.HelpCenterPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.HelpNormalFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.HelpPlatformFragment

import kotlinx.android.synthetic.main.activity_help_center.*

import m.base.view.activity.BaseActivity
import m.base.view.fragment.BaseFragment
import m.widget.ext.click

class HelpCenterActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_help_center

    companion object {
        /**
         * Starts the screen with a plain explicit intent that carries no extras.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, HelpCenterActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binds()
    }

    /**
     * The list order fixes the page index (0 is HelpPlatformFragment, 1 is HelpNormalFragment),
     * and the tab handlers and onPageSelected hard-code these indices.
     */
    private val mChildList: ArrayList<BaseFragment> by lazy {
        arrayListOf<BaseFragment>(HelpPlatformFragment(), HelpNormalFragment())
    }

    /**
     * Created on first access, the first time the pager's adapter is set in binds.
     */
    private val mAdapter: HelpCenterPagerAdapter by lazy {
        HelpCenterPagerAdapter(supportFragmentManager, mChildList)
    }

    /**
     * Every Global.getColor result here is unwrapped with !!, so a null colour throws a
     * NullPointerException.
     */
    private fun binds() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        //状态栏高度
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()

        toolbar.setTitle("帮助中心")
        toolbar.setTitleColor(R.color.color_333333)

        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)

        viewPager.adapter = mAdapter

        // Styling here as well as in onPageSelected matters because setting currentItem to the
        // page already shown does not fire onPageSelected.
        tv_platform.click {
            changeOne()

            viewPager.currentItem = 0
        }

        tv_normal.click {
            changeTwo()

            viewPager.currentItem = 1
        }

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Any position other than 0 counts as the second tab, which with the two fragments
            // means position 1.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    changeOne()
                } else {
                    changeTwo()
                }

            }

        })
    }

    /**
     * changeTwo and changeOne mirror each other: the selected tab gets white text on the red
     * rounded background, and the other gets grey text on a transparent one.
     */
    private fun changeTwo() {
        tv_normal.setTextColor(Global.getColor(R.color.colorWhite)!!)
        tv_normal.setBackgroundResource(R.drawable.shape_red_solid_18radius)

        tv_platform.setTextColor(Global.getColor(R.color.color_999999)!!)
        tv_platform.setBackgroundResource(R.drawable.shape_transparent)
    }

    private fun changeOne() {
        tv_platform.setTextColor(Global.getColor(R.color.colorWhite)!!)
        tv_platform.setBackgroundResource(R.drawable.shape_red_solid_18radius)

        tv_normal.setTextColor(Global.getColor(R.color.color_999999)!!)
        tv_normal.setBackgroundResource(R.drawable.shape_transparent)
    }
}
