/*
 * Shows a news screen with six tabbed pages, one InformationItemFragment per title in mTitles,
 * each created with its tab index. launch starts the screen with a ticketCome flag, and onCreate
 * then builds the pager and tabs and styles the status bar. When the flag is set, the screen jumps
 * to the third page and asks the server whether to pop a tip for operation type 4. If the answer
 * says to pop, it shows a toast and then posts the same operation type to a second endpoint.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ViewPagerAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.InformationItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomTabLayout.TabLayout

import kotlinx.android.synthetic.main.activity_information.*

import m.base.view.activity.BaseActivity
import m.widget.loading.SubLoading

/**
 * 资讯列表页
 */
class InformationActivity : BaseActivity() {

    /**
     * Order matters: position i here is the tab title for the fragment created with index i, and
     * the list size sets the page count.
     */
    private val mTitles = arrayListOf("最新", "公告", "大师专栏", "交易数据", "行业资讯", "活动资讯")

    private var ticketCome = false

    companion object {
        /**
         * ticketCome defaults to false, so callers that omit it open on the first tab and make no
         * pop-tip request.
         */
        fun launch(activity: Activity, ticketCome: Boolean = false) {
            val intent = Intent(activity, InformationActivity::class.java)
            intent.putExtra("ticketCome", ticketCome)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_information

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        initView()
        refreshStatusBar()
    }

    private fun refreshStatusBar() {
        mImmersionBar?.statusBarDarkFont(true, 0.2f)?.statusBarView(top_view)?.init()
    }

    private fun initView() {
        iv_back.setOnClickListener { onBackPressed() }
        val adapter = ViewPagerAdapter(supportFragmentManager)
        information_tab.setNoBG(true)
        information_tab.setIndicatorWidth(32)
        information_tab.setSelectedBold(true)
        // Clearing first keeps the fragment list in step with mTitles, one entry per title.
        adapter.mFragments.clear()
        for (i in 0 until mTitles.size) {
            adapter.addFragment(InformationItemFragment.newInstance(i))
        }
        information_view_page.adapter = adapter
        adapter.mFragmentPageTitles.clear()
        adapter.mFragmentPageTitles.addAll(mTitles)
        information_tab.setupWithViewPager(information_view_page)
        information_tab.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                val position = tab?.position
                position?.run {
                }
            }
        })

        // Read after the pager has its adapter, so the currentItem set below targets pages that
        // already exist.
        ticketCome = intent.getBooleanExtra("ticketCome", false)
        if (ticketCome) {
            // Index 2 is the third title in mTitles.
            information_view_page.currentItem = 2
            getShowStatus(4)
        }
    }

    /**
     * Called only from a successful getShowStatus whose data has isPop true, and both of its
     * callbacks ignore the outcome.
     */
    private fun isShowInterface(status: Int) {
        val httpParams = HttpParams()
        httpParams.put("operationType", status)
        httpParams.put("clientType", 2)
        OkgoNet.instance.post<String>("https://api.tickets.example/app/ichTicketActivity/saveActivityPopTips", httpParams, object : HoCallback<String>() {
            override fun handleSuccess(json: String, model: HoBaseResponse<String>) {

            }

            override fun onErrorResponse(err: String) {

            }
        })
    }

    private fun getShowStatus(status: Int) {
        val httpParams = HttpParams()
        httpParams.put("operationType", status)
        // The response data is parsed as ShowStatusInfo, and a null data field does nothing beyond
        // closing the loading dialog.
        OkgoNet.instance.get<ShowStatusInfo>("https://api.tickets.example/app/ichTicketActivity/getActivityPopTips", httpParams, object : HoCallback<ShowStatusInfo>() {
            override fun handleSuccess(json: String, model: HoBaseResponse<ShowStatusInfo>) {
                SubLoading.closeDialog(mSubDialog)
                model.data?.run {
                    if (this.isPop) {
                        Global.showToast("与大师评论交流即可获得非遗小票")
                        isShowInterface(status)
                    }
                }
            }

            // On error it only closes the dialog and toasts the message; no retry is made.
            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                Global.showToast(err)
            }
        })
    }
}
