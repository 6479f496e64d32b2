/*
 * Shows one column article: a header holds the title, time, read count, comment count and a web
 * view for the body, and a paged comment list plus a comment box sit below it. initData reads the
 * article id from the intent and asks the presenter for comment page 1 and for the detail. The
 * presenter answers through onDetailResponse, onCommentListResponse and onCommentResponse. Paging
 * runs from the scroll listener, not the adapter: when scrolling stops with the last row visible,
 * page goes up and the next page is requested until a response marks lastPage. Posting a comment
 * resets page to 1 and reloads the list.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.just.agentwebX5.AgentWebX5
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SpecialArtCommentAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.ShowWebImageActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommentInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SpecialArtCommentInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SpecialArticleInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.SpecialArticlePresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.SpecialArticleView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog

import com.drabetor.bimuyu.utils.Utils

import kotlinx.android.synthetic.main.activity_special_article.*
import kotlinx.android.synthetic.main.header_master_special_article.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SpecialArticleActivity: TicketBaseActivity(), SpecialArticleView, BaseQuickAdapter.RequestLoadMoreListener {

    /** 头布局*/
    private var mHeaderView : View ?= null
    /** 评价数量*/
    private var mTvCommentCount : TextView ?= null
    /** 加载更多*/
    private var mLoadMoreEnd : Boolean = false
    /** 加载更多失败*/
    private var mLoadMoreFail : Boolean = false
    /** 文章id*/
    var mArticleId : Int = 0
    /** 标题*/
    private var mTitle: String = ""
    /** 封面*/
    private var mCover : String = ""

    /** 转换器*/
    private val mInflater : LayoutInflater by lazy {
        LayoutInflater.from(this)
    }
    /** 记录列表*/
    private val mData: MutableList<SpecialArtCommentInfo> by lazy {
        mutableListOf<SpecialArtCommentInfo>()
    }
    /** 适配器*/
    private val mAdapter: SpecialArtCommentAdapter by lazy {
        // The adapter is built over mData itself, so rows change only when mData changes and
        // notifyDataSetChanged is then called.
        SpecialArtCommentAdapter(R.layout.item_master_comment,mData)
    }
    /** presenter*/
    private val mPresenter : SpecialArticlePresenter by lazy {
        SpecialArticlePresenter(this@SpecialArticleActivity)
    }
    /** page*/
    private var page = 1

    /** agentWeb*/
    private val mAgentWeb by lazy {
        // The builder is created on first use, which happens in onDetailResponse once the header's
        // web container exists.
        AgentWebX5.with(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_special_article
    }

    override fun initView() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true,0.2f).init()
        toolbar.setTitle("大师专栏文章")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        toolbar.setRightFirstImageRes(R.mipmap.icon_share_v5)
        toolbar.setRightFirstImOnClickListener {
            ShareV4Dialog(this@SpecialArticleActivity,object : ShareV4Dialog.Callback{
                override fun shareCallback(type: Int) {
                    // mArticleId is read when the share is tapped, but mCover and mTitle stay
                    // empty until a successful detail response fills them.
                    val path = "user/pages/columnArticle/columnArticle?id=${mArticleId}"
                    // Type 0 shares the cover image with the path and title; any other type
                    // captures the whole window as a bitmap and shows it in a poster dialog with
                    // the same path.
                    if (type == 0){
                        Utils.getImageByteAndShare(mCover,path,mTitle)
                    }else{
                        val view = window.decorView
                        val captureBitmap = Utils.captureView(view)
                        PosterDialog(this@SpecialArticleActivity,captureBitmap,path).show()
                    }
                }
            }).show()
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Inflated against recyclerView for layout params but not attached, because addHeaderView
        // inserts it as the first adapter row.
        mHeaderView = mInflater.inflate(R.layout.header_master_special_article,recyclerView,false)
        // The header must exist before the detail arrives, since onDetailResponse fills its views
        // through mHeaderView and skips that step if it is null.
        mAdapter.addHeaderView(mHeaderView)
    }

    override fun initData() {
        // With no extra, the id is 0 and both requests are still sent with it.
        mArticleId = intent.getIntExtra("ARTICLE_ID",0)
        mPresenter.getComment(mArticleId,page)
        mPresenter.getDetail(mArticleId)
    }

    override fun initListener() {
        // The adapter's callback only reports end or failure in onLoadMoreRequested; the actual
        // page requests come from the scroll listener below.
        mAdapter.setOnLoadMoreListener(this,recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // While scrolling, the list uses a hardware layer; once idle, it switches back to
                // a software layer.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.getLayerType() !== View.LAYER_TYPE_SOFTWARE) {
                        recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    }
                    //加载更多
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val lastVisibleItemPosition = layoutManager
                            .findLastVisibleItemPosition()
                        // itemCount includes the header row, so this holds only when the bottom
                        // row of the adapter is on screen.
                        if (lastVisibleItemPosition == mAdapter.itemCount - 1) {
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd) {
                                    // Each idle stop at the bottom asks for the next page, for
                                    // example 1 then 2 then 3, until a response sets mLoadMoreEnd.
                                    page++
                                    mPresenter.getComment(mArticleId,page)
                                } else {
                                    mAdapter.loadMoreEnd()
                                }
                            } else {
                                // The flag is cleared before the failure state is shown, so the
                                // next idle stop at the bottom tries to load again.
                                mLoadMoreFail = false
                                mAdapter.loadMoreFail()
                            }
                        }
                    }
                } else {
                    if (recyclerView.getLayerType() !== View.LAYER_TYPE_HARDWARE) {
                        recyclerView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    }
                }
            }
        })

        tv_send.onClick {
            // A user without saved personal data is sent to login, and the typed text stays in the
            // box.
            if (HawkUtils.getPersonal() == null){
                startActivity<LoginActivity>()
            } else {
                val s = edt_comment.text.toString()
                // The text is not trimmed, so text made only of spaces counts as non-empty and is
                // sent.
                if (TextUtils.isEmpty(s)){
                    showToast("评价内容不能为空")
                }else{
                    // The loading indicator is hidden by hideDelayDialog at the start of
                    // onCommentResponse.
                    showSubLoading()
                    mPresenter.comment(mArticleId,s)
                }
            }
        }
    }

    /**
     * The web page reaches this object under the name imageListener, and openImage opens the
     * tapped image URL in ShowWebImageActivity.
     */
    inner class JavascriptInterface{
        @android.webkit.JavascriptInterface
        fun openImage(url: String){
            startActivity<ShowWebImageActivity>("IMAGE" to url)
        }
    }

    override fun onDetailResponse(isSuccess: Boolean, data: SpecialArticleInfo?, msg: String) {
        // The dialog is hidden on both success and failure before anything else runs.
        hideDelayDialog()
        if (isSuccess){
            data?.let {
                // The cover is stored even when the header is missing; the title is stored only
                // inside the header branch.
                mCover = it.coverImg

                mHeaderView?.let {
                    mTitle = data.name
                    it.title.text = data.name
                    it.tv_time.text = data.issueTime
                    it.tv_read_count.text = "已阅${data.readAmountStr}"
                    // A reference to this view is kept so that onCommentResponse can update the
                    // count after a post.
                    mTvCommentCount = it.tv_comment_count
                    mTvCommentCount?.let {
                        it.text = "共"+data.commentAmount+"条评论"
                    }
                    it.merMessage.apply {
                        settings.cacheMode = WebSettings.LOAD_NO_CACHE
                        settings.javaScriptEnabled = true
                        settings.defaultTextEncodingName = "UTF-8"
                        // The page address carries data.id, so the web body always matches the
                        // article that was loaded.
                        var linkUrl = "https://ht.ticket.example/editor.html?detailType=2&apiType=article&title=1&id="+data.id
                        // The web view fills the header's container (-1 is MATCH_PARENT for both
                        // sizes) and registers the JavascriptInterface after the URL is requested.
                        mAgentWeb.setAgentWebParent(it.findViewById<FrameLayout>(2131231234), FrameLayout.LayoutParams(-1, -1))
                            .useDefaultIndicator()
                            .setIndicatorColorWithHeight(-0x1, 2)
                            .createAgentWeb()
                            .ready()
                            .go(linkUrl)
                            .jsInterfaceHolder.addJavaObject("imageListener", JavascriptInterface())
                    }
                }
            }
        }else{
            showToast(msg)
        }
    }

    /**
     * A null response changes nothing, and loadMoreComplete is not called in that case.
     */
    override fun onCommentListResponse(listInfo: ListInfo<SpecialArtCommentInfo>?) {
        listInfo?.let {
            mLoadMoreEnd = it.lastPage
            // After a post resets page to 1, the first-page response clears old rows, so appending
            // does not duplicate them.
            if (it.firstPage)mData.clear()
            refreshList(it.list)
            mAdapter.loadMoreComplete()
        }
    }

    override fun onCommentResponse(isSuccess: Boolean, msg: String, dataStr: CommentInfo?) {
        hideDelayDialog()
        if (isSuccess){
            dataStr?.let {
                // The count comes from the post response itself rather than from the list reload.
                mTvCommentCount?.let {
                    it.text = "共" + dataStr.commentAmountStr + "条评论"
                }
                page = 1
                mPresenter.getComment(mArticleId,page)
                edt_comment.setText("")
                // A prize needs both isGain and a name; with isPop the popup appears only if a URL
                // is present, otherwise a toast names the prize.
                if (dataStr.isGain && dataStr.prizeName != null){
                    if (dataStr.isPop){
                        if (dataStr.prizeUrl != null){
                            showPopup(dataStr.prizeName,dataStr.prizeUrl)
                        }
                    }else{
                        Global.showToast("恭喜您获得${dataStr.prizeName}非遗小票")
                    }
                }
            }
        }else{
            showToast(msg)
        }
    }

    private fun showPopup(prizeName: String, prizeUrl: String) {
        // The builder gets the application context, while the popup itself is given this activity.
        XPopup.Builder(applicationContext)
            .popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true)
            .asCustom(
                MasterActivityPopup(
                    this,
                    prizeName,
                    prizeUrl
                )
            ).show()
    }

    /**
     * A null list leaves mData and the screen unchanged.
     */
    private fun refreshList(list: MutableList<SpecialArtCommentInfo>?) {
        list?.let {
            mData.addAll(list)
            if (mData.size > 0){
                // Adapter positions are shifted by one because the header view sits at position 0,
                // so comment 0 is row 1 and comment 5 is row 6. The list is
                // refreshed as a whole, since rows may have been added or removed.
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Nothing is fetched here: the method marks the end when mLoadMoreEnd is set, or shows a
     * failure once and clears the flag.
     */
    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            if (mLoadMoreEnd) {
                mAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }
}
