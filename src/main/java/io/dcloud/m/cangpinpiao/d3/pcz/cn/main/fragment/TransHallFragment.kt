/*
 * Builds the transfer hall screen, which has four tabbed child fragments under one header. The
 * header holds a notice banner, a search box, share and navigation buttons. The same child
 * fragment instances drive the tabs and receive the search keyword. They are also the targets when
 * the host asks for a refresh. initData loads a single notice and stores its id on the banner text
 * view, and a click on that text then opens the notice detail.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.Fragment

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.NewsDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransFocusActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.NoticeNewsData
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CustomTabLayout.TabLayout
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog

import com.drabetor.bimuyu.utils.Utils

import kotlinx.android.synthetic.main.fragment_trans_hall.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.sdk27.coroutines.onEditorAction
import org.jetbrains.anko.support.v4.startActivity

/**
 * 转让大厅
 */
class TransHallFragment : TicketBaseFragment() {
    /**
     * Stays null until initTypeFace loads the bold title font from the activity's assets.
     */
    private var typeFace: Typeface? = null

    override fun getLayoutRes(): Int = R.layout.fragment_trans_hall

    private val mTabTitle: ArrayList<String> by lazy {
        arrayListOf("正在转让", "正在求购", "历史交易", "正在寄存")
    }

    /**
     * Built once on first access, so tabs, search and noRefresh all share these instances, and
     * their order must match mTabTitle index for index.
     */
    private val mFragmentList: List<TicketBaseFragment> by lazy {
        mutableListOf(TransferFragment(), FindBuyFragment(), DealHistoryFragment(), DepositingFragment())
    }
    val mFragments: List<Fragment> = ArrayList()

    /**
     * 初始化字体字段
     */
    fun initTypeFace() {
        // activity!! throws if this runs while the fragment is not attached.
        typeFace = Global.getTitleBoldTypeFace(activity!!.assets)
        title_txt.setTypeface(typeFace)
    }
    override fun initView(root: View) {
        // Posting waits until top_view is laid out before the immersion bar uses it as the status
        // bar spacer.
        top_view?.post {
            mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        }

        initTabLayout(mTabTitle, mFragmentList, tab_layout, view_pager, 34)
        // 公告栏只在第一个标签页显示
        tab_layout.addOnTabSelectedListener(object: TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            // A null tab changes nothing; position 0 shows the banner and any other tab hides it.
            override fun onTabSelected(p0: TabLayout.Tab?) {
                p0?.let {
                    if (p0!!.position == 0) {
                        master_news_layout.visibility = View.VISIBLE
                    }else{
                        master_news_layout.visibility = View.GONE
                    }
                }
            }

        })



        initTypeFace()
        // Sets the flag on MainActivity first, then switches to index 4; both casts throw if the
        // host is another activity.
        more_information.onClick {
            (activity as MainActivity).toFindInformationTab = true
            (activity as MainActivity).changeIndex(4)
        }
        back.onClick {
            (activity as MainActivity).changeIndex(0)
        }
        // Runs only for the IME search action, and an empty box sends an empty string to all four
        // child fragments.
        search_edt.onEditorAction { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = search_edt.text.toString()
                for (fragment in mFragmentList) {
                    fragment.setSearchTxt(keyword)
                }
            }
        }
        iv_share.onClick {
            activity?.let {
                val callbask = object : ShareV4Dialog.Callback {
                    override fun shareCallback(platform: Int) {
                        // Platform 0 shares the page path through WeChat; any other value captures
                        // the window's decor view into a poster dialog.
                        if (platform == 0) {//微信分享
                            Utils.wechatShare(null, "pages/tabber/tabber?selected=4", "藏品票流通大厅")
                        } else {
                            val picture = Utils.captureView(it.window.decorView)
                            PosterDialog(it, picture, "pages/tabber/tabber?selected=4").show()
                        }
                    }
                }
                ShareV4Dialog(it, callbask).show()
            }
        }
        // The tag is an Int only after a notice with an id has loaded, so otherwise the click does
        // nothing.
        notice_txt.onClick {
                (notice_txt.tag as? Int)?.let { startActivity<NewsDetailActivity>("ID" to it) }
        }
    }

    override fun initData() {
        // The banner is hidden on a request error, on null data or on an empty title, and is shown
        // only when a title exists.
        OkgoNet.getInstance().post("https://api.ticket-app.example/v5/app/noticeNews/getOne", object :HoCallback<NoticeNewsData>(){
            override fun onErrorResponse(err: String) {
                master_news_layout.visibility = View.GONE
            }

            override fun handleSuccess(json: String, response: HoBaseResponse<NoticeNewsData>) {
                if (response.data==null)
                    master_news_layout.visibility = View.GONE
                else{
                    val notice_txt_ = response.data?.title
                    if (TextUtils.isEmpty(notice_txt_)){
                        master_news_layout.visibility = View.GONE
                    }else{
                        master_news_layout.visibility = View.VISIBLE
                        notice_txt.text = notice_txt_
                        // The stored id is what the notice_txt click passes to NewsDetailActivity
                        // as "ID".
                        notice_txt.tag = response.data?.id
                    }
                }

            }

        })
    }

    override fun initListener() {
        iv_trans_focus.onClick {
            startActivity<TransFocusActivity>()
        }
    }

    /**
     * Repeats the status bar setup from initView without waiting for layout.
     */
    fun refreshStatusBar(){
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
    }

    /**
     * "2" refreshes the second child with an empty string; any other value is passed on to the
     * first child, e.g. "5" calls mFragmentList[0].refreshData("5").
     */
    fun noRefresh(s:String){
        if (s == "2"){
            if (mFragmentList.size>=1){
                mFragmentList[1].refreshData("")
            }
        }else{
            if (mFragmentList.size>=0){
                mFragmentList[0].refreshData(s)
            }

        }

    }

    /**
     * Only reloads the notice banner by calling initData again.
     */
    fun refreshTransferTitle() {
        initData()
    }

}
