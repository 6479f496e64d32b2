/*
 * Hosts a two-page ViewPager for first-release listings and wires the header controls around it:
 * cart, search, focus, share, a "more" popup and a switch between picture and list layouts. On
 * view creation, binds builds the pager from a SellingFragment and a FindItemFragment, reusing
 * copies the child fragment manager restored when there is saved state. It then sets up the tab
 * strip, the popup and the click handlers. The shared fields mIsBigPic and mPagerAdapter carry the
 * layout mode to the pages. The cart count flows back through CartNumListener into tv_cart_num.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.gyf.barlibrary.ImmersionBar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.cart.NewCartActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MyFocusActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.SearchActivityV4
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.WorkIdentifyActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MorePopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.CustomerServiceActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.HelpCenterActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.ForSaleFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.HistorySaleFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment.SellingFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomTabLayout.TabLayout
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog

import m.base.view.fragment.BaseFragment
import m.widget.ext.click

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

class FirstPublishFragment : BaseFragment() {

    /**
     * Created in initTab. It is null until then, which is why later uses go through ?. calls.
     */
    private var mPagerAdapter: ViewPagerAdapter? =null

    /**
     * Built once in initPopup and reused for every tap on iv_more rather than rebuilt.
     */
    private var morePopup : BasePopupView?=null

    private var typeFace: Typeface? =null

    /**
     * The two titles map in order to the two pages added in initTab. The size of this list also
     * sets offscreenPageLimit, so both pages stay alive.
     */
    private val mTabTitle:ArrayList<String> by lazy { arrayListOf("藏品票首发", "原创首发") }

    /**
     * Starts true, so the first tap on fl_show_type switches the pages to false.
     */
    private var mIsBigPic = true

    interface CartNumListener{
        fun onCartNumRefresh(num:Int)
    }

    /**
     * Lazy, so every SellingFragment gets the same listener object. It writes the count as plain
     * text, so 3 shows "3". If the fragment's view is already gone, the safe call drops the
     * update.
     */
    private val mCartNumListener:CartNumListener by lazy {
        object :CartNumListener{
            override fun onCartNumRefresh(num: Int) {
                view?.findViewById<TextView>(R.id.tv_cart_num)?.text =num.toString()
            }
        }
    }

    /**
     * Needs both activity and view to be present, or the !! operators throw.
     */
    override fun initTypeFace() {
        typeFace = Global.getTitleBoldTypeFace(activity!!.assets)
        view!!.findViewById<TextView>(R.id.title_txt).typeface = typeFace
    }


    override fun getLayoutId(): Int = R.layout.fragment_first_publish


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binds(savedInstanceState)
    }

    private fun binds(savedInstanceState: Bundle?) {

        initTab(savedInstanceState)

        initPopup()

        // Posting defers the status-bar setup until top_view has been laid out, so statusBarView
        // sees a measured view.
        view!!.findViewById<View>(R.id.top_view).post { refreshStatusBar() }

        view!!.findViewById<TabLayout>(R.id.tab_layout).setTabTextSize(Global.sp2px(14f))
        view!!.findViewById<TabLayout>(R.id.tab_layout).setNoBG(true)
        view!!.findViewById<TabLayout>(R.id.tab_layout).setSelectedBold(true)
        view!!.findViewById<TabLayout>(R.id.tab_layout).setIndicatorWidth(28)


        // initTab has already attached the adapter with its titles, so the tabs can be built from
        // the pager here.
        view!!.findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(view!!.findViewById(R.id.viewPager));

        // Flips the mode, swaps the icon (true shows icon_show_type_line, false shows
        // icon_show_type_pic) and pushes the new mode to every page. Only ForSaleFragment,
        // SellingFragment and HistorySaleFragment receive it. Any other page, such as
        // FindItemFragment, is left as it is.
        view!!.findViewById<FrameLayout>(R.id.fl_show_type).click {
            mIsBigPic = !mIsBigPic
            if (mIsBigPic)view!!.findViewById<ImageView>(R.id.iv_show_type).setImageResource(R.mipmap.icon_show_type_line)
            else view!!.findViewById<ImageView>(R.id.iv_show_type).setImageResource(R.mipmap.icon_show_type_pic)
            mPagerAdapter?.mFragments?.forEach {

                if (it is ForSaleFragment){
                    it.switchShowType(mIsBigPic)
                }else if (it is SellingFragment){
                    it.switchShowType(mIsBigPic)
                }else if (it is HistorySaleFragment){
                    it.switchShowType(mIsBigPic)
                }

            }
        }

        // No stored personal record means no logged-in user, so the cart opens only after login.
        // fl_car below follows the same rule.
        view!!.findViewById<ImageView>(R.id.cart_tv).click {
            if (HawkUtils.getPersonal()==null){
                LoginActivity.launchForResult(activity!!)
            }else{
                NewCartActivity.launch(activity!!)
            }
        }

        view!!.findViewById<FrameLayout>(R.id.fl_search).click {
            SearchActivityV4.launch(activity!!)
        }

        view!!.findViewById<ViewPager>(R.id.viewPager).currentItem =0

        //购物车
        view!!.findViewById<FrameLayout>(R.id.fl_car).onClick {
            if (HawkUtils.getPersonal()==null){
                LoginActivity.launchForResult(activity!!)
            }else{
                NewCartActivity.launch(activity!!)
            }
        }

        //关注
        view!!.findViewById<FrameLayout>(R.id.fl_focus).onClick {
            AnkoInternals.internalStartActivity(requireActivity(), MyFocusActivity::class.java, arrayOf())
        }

        // Casts the host to MainActivity, so this throws if the fragment is placed in any other
        // activity.
        view!!.findViewById<ImageView>(R.id.iv_introduction).onClick {
            (activity as MainActivity).changeIndex(0)
        }

        view!!.findViewById<ImageView>(R.id.iv_more).onClick {
            // Shows the popup only if it exists and is not already open, so repeated taps do not
            // stack it.
            if (morePopup!=null&&!morePopup!!.isShow){
                morePopup?.show()
            }
        }

        view!!.findViewById<ImageView>(R.id.iv_share).onClick {
            activity?.let {
                ShareV4Dialog(it, object : ShareV4Dialog.Callback {
                    override fun shareCallback(type: Int) {
                        // Type 0 sends a WeChat share of the tab page path. Any other type
                        // captures the whole window into a bitmap and opens a poster for the same
                        // path.
                        if (type == 0) {
                            Utils.wechatShare(
                                null,
                                "pages/tabber/tabber?selected=1",
                                "发现首发藏品票"
                            )
                        } else {
                            // This local view is the activity's decor view and shadows the
                            // fragment's view inside this block.
                            val view = it.window.decorView
                            val bitmap = Utils.captureView(view)
                            PosterDialog(
                                it,
                                bitmap,
                                "pages/tabber/tabber?selected=1"
                            ).show()
                        }
                    }
                }).show()
            }
        }

        view!!.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Page 1 hides second_tab_layout. Every other position, which with two pages means
            // page 0, shows it again.
            override fun onPageSelected(position: Int) {
                if (position==1){
                    view!!.findViewById<LinearLayout>(R.id.second_tab_layout).visibility =View.GONE
                }else{
                    view!!.findViewById<LinearLayout>(R.id.second_tab_layout).visibility =View.VISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })



    }

    private fun initTab(savedInstanceState: Bundle?) {
        val fragmentManager =childFragmentManager
        mPagerAdapter = ViewPagerAdapter(fragmentManager)

        // After recreation, the child fragment manager already holds restored pages. Reusing them
        // keeps the adapter pointing at the fragments actually on screen instead of fresh,
        // unattached copies. If several fragments of one type are present, the last one found
        // wins, and a missing type is created anew.
        if (savedInstanceState != null) {

            Log.e("xx","异常情况==");

            mPagerAdapter?.mFragments?.clear()
            val fragments = fragmentManager.fragments
            var sellingFragment : SellingFragment?=null
            var findItemFragment:FindItemFragment?=null
            for (fragment in fragments) {
                if (fragment is SellingFragment)sellingFragment=fragment
                if (fragment is FindItemFragment)findItemFragment=fragment
            }

            // The cart listener is attached to the SellingFragment, whether restored or created here.
            if(sellingFragment == null) sellingFragment = SellingFragment.instance()
            sellingFragment.setCartNumListener(mCartNumListener)
            if(findItemFragment == null) findItemFragment = FindItemFragment.newInstance(4)

            // The restored branch writes straight into mFragments, while the fresh branch goes
            // through addFragment. Either way, the order is selling first, then FindItemFragment,
            // to match mTabTitle.
            mPagerAdapter?.mFragments?.add(sellingFragment)
            mPagerAdapter?.mFragments?.add(findItemFragment)

        } else {

            Log.e("xx","正常情况==");

            val sellingFragment = SellingFragment.instance()
            sellingFragment.setCartNumListener(mCartNumListener)
            val findItemFragment = FindItemFragment.newInstance(4)
            mPagerAdapter?.mFragments?.clear()
            mPagerAdapter?.addFragment(sellingFragment)
            mPagerAdapter?.addFragment(findItemFragment)
        }

        // Titles are cleared before being added, so repeated calls do not duplicate the tab
        // labels.
        mPagerAdapter?.mFragmentPageTitles?.clear()
        mPagerAdapter?.mFragmentPageTitles?.addAll(mTabTitle)
        mPagerAdapter?.notifyDataSetChanged()

        view!!.findViewById<ViewPager>(R.id.viewPager).adapter = mPagerAdapter
        view!!.findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = mTabTitle.size

    }

    private fun initPopup(){

        // Anchored below iv_more, so initTab and the view must exist before this runs.
        val builder = XPopup.Builder(activity?.applicationContext)
            .atView(view!!.findViewById<ImageView>(R.id.iv_more))
            .isRequestFocus(true)
            .popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true)

        // Each popup action opens one screen from the current activity and needs that activity to
        // still be attached.
        morePopup = builder.asCustom(MorePopup(activity!!,
            object : MorePopup.Call{
                override fun workIdentify() {
                    WorkIdentifyActivity.launch(activity!!)
                }

                override fun commonProblem() {
                    HelpCenterActivity.launch(activity!!)
                }

                override fun contactService() {
                    CustomerServiceActivity.launch(activity!!)
                }

            }))

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * mImmersionBar comes from BaseFragment. The safe-call chain makes this a no-op when it is
     * null. It sets light status-bar text at 0.2 alpha and pads via top_view.
     */
    fun refreshStatusBar(){
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(view!!.findViewById<View>(R.id.top_view))?.init();
    }

    companion object {
        /**
         * Returns a new fragment on every call, with no arguments.
         */
        fun instance() = FirstPublishFragment()
    }

    /**
     * Must be called only after the view exists, because of view!!. With two pages, only 0 and 1
     * select a real tab.
     */
    fun toTab(i: Int) {
        view!!.findViewById<ViewPager>(R.id.viewPager).setCurrentItem(i)
    }


    override fun onDestroy() {
        super.onDestroy()
    }
}
