/*
 * Runs a six-tab search screen in which each tab holds a SearchItemFragment, and the search button
 * sends the typed keyword to the fragment of the visible tab. The "ComeWay" extra, written by
 * launch and read in initView, picks the start state: either locked on tab 4 with the tabs hidden
 * and swiping off, or free on tab 0. Selecting tab 0 or 4, or opening the screen in certain ways,
 * calls getShowStatus. Only when the server answers with isPop true does the screen show a hint
 * toast and then call isShowInterface to post the same operationType back.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.SearchItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomScrollEnableViewPager
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomTabLayout.TabLayout

import m.base.view.activity.BaseActivity
import m.widget.loading.SubLoading

class SearchActivityV4 : BaseActivity() {
    /**
     * Set in initView after the click listeners are attached; it is read only when the search
     * button is tapped, so it is always set by then.
     */
    private lateinit var pagerAdapter: ViewPagerAdapter

    /**
     * Both the fragment count and the tab titles come from this list, so index i matches
     * SearchItemFragment.instance(i) and tab i; index 4 has the same text that the locked mode
     * puts in the title.
     */
    private val mTitles = arrayListOf("大师", "藏品票", "公告资讯", "专栏文章", "佳作鉴赏","大师精品")
    /**
     * Holds one ComeStatus value; it stays NONE (0) until initView reads the intent.
     */
    var comeWay = ComeStatus.NONE.value
    override fun getLayoutId(): Int = R.layout.activity_search_v4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        initView()
        refreshStatusBar()
    }

    private fun refreshStatusBar() {
        mImmersionBar?.apply {
            statusBarDarkFont(false, 0.2f)
            statusBarView(findViewById<View>(R.id.top_view))
            init()
        }
    }

    private fun initView() {
        // The key must match the one used in launch.
        comeWay = intent.getIntExtra("ComeWay", ComeStatus.NONE.value)
        findViewById<RelativeLayout>(R.id.iv_back).setOnClickListener {
            this@SearchActivityV4.onBackPressed()
        }
        // Search the keyword in the fragment of the current page
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            val text = findViewById<EditText>(R.id.edt_keyword)
            val s = text.text.toString()
            // The cast holds because the loop below fills every page with a SearchItemFragment.
            val fragment =
                pagerAdapter.getItem(findViewById<CustomScrollEnableViewPager>(R.id.search_view_page).currentItem)
            (fragment as SearchItemFragment).searchKeyWord(s)
        }
        pagerAdapter = ViewPagerAdapter(supportFragmentManager)
        for (i in 0 until mTitles.size) {
            pagerAdapter.addFragment(SearchItemFragment.instance(i))
        }
        // Clears any titles the adapter already holds so the tab labels line up one-to-one with
        // the fragments added above.
        pagerAdapter.mFragmentPageTitles.clear()
        pagerAdapter.mFragmentPageTitles.addAll(mTitles)
        findViewById<TabLayout>(R.id.search_tab).setNoBG(true)
        findViewById<TabLayout>(R.id.search_tab).setIndicatorWidth(32)
        findViewById<TabLayout>(R.id.search_tab).setSelectedBold(true)

        findViewById<CustomScrollEnableViewPager>(R.id.search_view_page).adapter = pagerAdapter
        // Equal to the page count (6), so every fragment stays alive while the user switches tabs.
        findViewById<CustomScrollEnableViewPager>(R.id.search_view_page).offscreenPageLimit =
            mTitles.size

        findViewById<TabLayout>(R.id.search_tab).setupWithViewPager(
            findViewById<CustomScrollEnableViewPager>(
                R.id.search_view_page
            )
        )
        findViewById<TabLayout>(R.id.search_tab).addOnTabSelectedListener(object :
            TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Tab 4 asks for operationType 3 and tab 0 for operationType 2; the other tabs make no
            // request.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab?.position == 4) {
                    getShowStatus(3)
                }else if (tab?.position == 0) {
                    getShowStatus(2)
                }
            }


        })
        // Values 1 and 2 lock the pager on tab 4 and do not call getShowStatus in this block;
        // value 3, NONE and any unknown value stay on tab 0 and request status 2.
        when (comeWay) {
            ComeStatus.masterComeIn.value -> {
                findViewById<CustomScrollEnableViewPager>(R.id.search_view_page).currentItem = 4
                findViewById<TabLayout>(R.id.search_tab).visibility = View.GONE
                findViewById<CustomScrollEnableViewPager>(R.id.search_view_page).setScrollable(
                    false
                )
                findViewById<TextView>(R.id.title_txt).text = "佳作鉴赏"
            }
            ComeStatus.ticketCometoMasterpiece.value -> {
                findViewById<CustomScrollEnableViewPager>(R.id.search_view_page).currentItem = 4
                findViewById<TabLayout>(R.id.search_tab).visibility = View.GONE
                findViewById<CustomScrollEnableViewPager>(R.id.search_view_page).setScrollable(
                    false
                )
                findViewById<TextView>(R.id.title_txt).text = "佳作鉴赏"
            }
            ComeStatus.ticketCometoMaster.value -> {
                getShowStatus(2)
            }
            else -> {
                getShowStatus(2)
            }
        }
    }

    /**
     * Sends a GET with operationType equal to status and closes the loading dialog on both
     * outcomes; only status 2 or 3 has a toast text.
     */
    private fun getShowStatus(status:Int) {
        val params = HttpParams()
        params.put("operationType", status)

        OkgoNet.getInstance().get(
            "https://api.ticket-app.example/app/ichTicketActivity/getActivityPopTips",
            params,
            object : HoCallback<ShowStatusInfo>() {
                override fun onErrorResponse(err: String) {
                    SubLoading.closeDialog(mSubDialog)
                    showToast(err)
                }

                override fun handleSuccess(json: String, response: HoBaseResponse<ShowStatusInfo>) {
                    SubLoading.closeDialog(mSubDialog)
                    // A null data or a null isPop falls into the empty else branch, just like
                    // false, so neither the toast nor the save call happens.
                    when (response.data?.isPop) {
                        true -> {
                            when (status) {
                                2 ->{
                                    Global.showToast("查找并关注自己喜爱的大师即可获得非遗小票")
                                }
                                3 ->{
                                    Global.showToast("为自己喜欢的作品点赞即可获得非遗小票")
                                }
                            }
                            // Runs only after a true isPop, so the POST below always follows a
                            // shown hint; for a status other than 2 or 3 it still runs, just
                            // without a toast.
                            isShowInterface(status)
                        }
                        else -> {}
                    }
                }
            })
    }
    /**
     * POSTs operationType together with clientType 2; both the success and error callbacks are
     * empty, so its result is never read.
     */
    private fun isShowInterface(status:Int){
        val params = HttpParams()
        params.put("operationType", status)
        params.put("clientType", 2)

        OkgoNet.getInstance().post(
            "https://api.ticket-app.example/app/ichTicketActivity/saveActivityPopTips",
            params,
            object : HoCallback<String>() {
                override fun onErrorResponse(err: String) {

                }
                override fun handleSuccess(json: String, response: HoBaseResponse<String>) {

                }
            })
    }

    companion object {
        /**
         * Writes comeWay under the same "ComeWay" key that initView reads.
         */
        fun launch(activity: FragmentActivity, comeWay: Int? = null) {
            val intent = Intent(activity, SearchActivityV4::class.java)
            intent.putExtra("ComeWay", comeWay)
            activity.startActivity(intent)
        }

        /**
         * The value field, not the ordinal, is what passes through the intent and is compared in
         * initView's when.
         */
        enum class ComeStatus(val value: Int) {
            NONE(0),
            masterComeIn(1),
            ticketCometoMasterpiece(2),
            ticketCometoMaster(3);

        }
    }
}
