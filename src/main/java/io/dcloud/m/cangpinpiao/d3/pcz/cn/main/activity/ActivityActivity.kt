/*
 * Shows a screen of activity listings: a banner of ad images loaded once from the server, five
 * fixed tabs each backed by an ActivityItemFragment for its index, and a share button. binds()
 * wires the views before starting the network requests, so the banner and tabs exist before any
 * callback touches them. Banner taps and share type 0 both read bannerInfo, which only the banner
 * response fills. The pop-tip check sends a second request back to the server only when the server
 * asks for the hint.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.ActivityItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.AdBaseInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.BannerInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.AdForWordUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomTabLayout.TabLayout
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.GlideImageLoader
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog

import kotlinx.android.synthetic.main.activity_activity.*

import m.base.view.activity.BaseActivity

import org.jetbrains.anko.sdk27.coroutines.onClick

class ActivityActivity : BaseActivity() {
    /**
     * Filled only by the banner response, in the same order as the image URLs given to the banner,
     * so a banner position indexes straight into it.
     */
    val bannerInfo = mutableListOf<BannerInfo>()

    override fun getLayoutId(): Int = R.layout.activity_activity


    companion object {
        fun launch(activity: Activity) {
            Intent(activity, ActivityActivity::class.java).run {
                activity.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        initView()
        initData()
        refreshStatusBar()
        // The dialog reports a type: 0 shares the first banner's image with the page path, and any
        // other value captures the whole window as a bitmap and shows it in a poster dialog for
        // the same page path.
        iv_share.onClick {
            ShareV4Dialog(this@ActivityActivity,
                object : ShareV4Dialog.Callback {
                    override fun shareCallback(type: Int) {
                        when (type) {
                            0 -> {
                                // firstOrNull makes this do nothing while the banner list is still
                                // empty, for example before the response arrives or after it
                                // failed.
                                bannerInfo.firstOrNull()?.let { Utils.getImageByteAndShare(it.imageUrl, "/commodity/pages/Activity/Activity", "发现更多藏品票活动") }
                            }
                            else -> {
                                Utils.captureView(window.decorView).let { bitmap ->
                                    PosterDialog(
                                        context = this@ActivityActivity,
                                        screenshot = bitmap,
                                        pagePath = "/commodity/pages/Activity/Activity"
                                    )
                                }.show()
                            }
                        }
                    }

                }).show()
        }
    }


    /**
     * Asks for ad pages with usagePos 3. A null or empty list hides the banner; otherwise the list
     * is appended to bannerInfo, and its image URLs, nulls included, become the banner items
     * before playback starts.
     */
    private fun initData() {
        HttpParams().run {
            put("usagePos", 3)
            OkgoNet.getInstance().post("https://api.ticket-app.example/app/adPage/list", this, object : HoCallback<List<BannerInfo>>() {
                override fun onErrorResponse(err: String) {
                    Global.showToast(err)
                }

                override fun handleSuccess(json: String, response: HoBaseResponse<List<BannerInfo>>) {
                    when {
                        response.data.isNullOrEmpty() -> information_list.visibility = View.GONE
                        else -> {
                            information_list.visibility = View.VISIBLE
                            val items = mutableListOf<String?>()
                            response.data?.apply {
                                bannerInfo.addAll(response.data!!)
                            }

                            response.data?.apply {
                                forEach {
                                    items.add(it.imageUrl)
                                }
                            }
                            information_list.setImages(items)
                            information_list.start()
                        }
                    }
                }
            })
        }
    }

    /**
     * 更改状态栏颜色
     */
    private fun refreshStatusBar() {
        // Each step uses a safe call, so nothing happens when mImmersionBar is null; top_view is
        // passed as the status bar view, with dark status icons.
        mImmersionBar
            ?.statusBarDarkFont(true, 0.2f)
            ?.statusBarView(top_view)
            ?.init()
    }


    private fun initView() {
        iv_back.setOnClickListener {
            onBackPressed()
        }
        information_list.setImageLoader(GlideImageLoader())
        // The tapped position is used directly as an index into bannerInfo, which matches the
        // image order set in initData.
        information_list.setOnBannerListener { position ->
            AdForWordUtils.adClickForwardTo(this@ActivityActivity, bannerInfo[position] as AdBaseInfo)
        }
        // Auto play is off, but initData still calls start() once the images arrive.
        information_list.isAutoPlay(false)
        val adapter = ViewPagerAdapter(supportFragmentManager)
        information_tab.run {
            setNoBG(true)
            setIndicatorWidth(32)
            setSelectedBold(true)
        }
        // Both adapter lists are cleared and refilled from mTitles, so each title lines up with
        // the fragment at the same index and there are five pages.
        adapter.mFragments.clear()
        mTitles.forEachIndexed { index, _ ->
            adapter.addFragment(ActivityItemFragment.newInstance(index))
        }
        adapter.mFragmentPageTitles.clear()
        adapter.mFragmentPageTitles.addAll(mTitles)
        information_view_page.adapter = adapter
        information_tab.setupWithViewPager(information_view_page)
        // Only the header text follows the tab: index 4, the last title, shows the vote title and
        // every other tab shows the activity title.
        information_tab.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    if (tab.position == 4) {
                        title_tv.text = "投票"
                    } else {
                        title_tv.text = "活动"
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

        })
        getShowStatus(5)
    }

    /**
     * Declared below initView but set when the object is built, so it is ready before onCreate;
     * each index goes to ActivityItemFragment.newInstance, and index 4 is checked in the tab
     * listener.
     */
    private val mTitles = arrayListOf(
        "进行中",
        "即将开始",
        "往期回顾",
        "线上活动",
        "投票"
    )

    /**
     * Asks whether the hint should pop for this operationType. Only when isPop is true does it
     * toast the share hint and call isShowInterface with the same status, so a false or missing
     * flag sends no second request.
     */
    private fun getShowStatus(status: Int) {
        HttpParams().run {
            put("operationType", status)
            OkgoNet.getInstance().get("https://api.ticket-app.example/app/ichTicketActivity/getActivityPopTips", this, object : HoCallback<ShowStatusInfo>() {
                override fun onErrorResponse(err: String) {
                    Global.showToast(err)
                }

                override fun handleSuccess(json: String, response: HoBaseResponse<ShowStatusInfo>) {
                    response.data?.apply {
                        response.data?.let {
                            if (it.isPop) {
                                Global.showToast("将热门活动分享给朋友即可获得非遗小票")
                                isShowInterface(status)
                            }
                        }
                    }
                }

            })
        }
    }

    /**
     * Posts operationType with clientType 2. Both callbacks are empty, so the reply and any error
     * are ignored and nothing on screen depends on them.
     */
    private fun isShowInterface(status: Int) {
        HttpParams().run {
            put("operationType", status)
            put("clientType", 2)
            OkgoNet.getInstance().post("https://api.ticket-app.example/app/ichTicketActivity/saveActivityPopTips", this, object : HoCallback<String>() {
                override fun onErrorResponse(err: String) {
                }

                override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                }

            })
        }

    }

}
