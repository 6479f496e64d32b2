/*
 * Shows one master's artwork for the id passed in the intent: a header with the master's profile,
 * a video or an image banner, like, follow and share controls, and below it a paged comment list
 * with a comment box. initView builds the toolbar, list and header. initData then calls loadData,
 * which asks the presenter for the detail and for the first comment page. The presenter answers
 * through the on...Response callbacks. These fill the header, keep mInfo, page and the two
 * load-more flags up to date, and can show a prize popup or toast.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jzvd.JZUtils
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition

import de.hdodenhof.circleimageview.CircleImageView

import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MasterCommentAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterADCommentInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterAppreciateDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.MasterAppreciateDetailPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MasterAppreciateDetailView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.AutoHeightBanner
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_master_appreciate_detail.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Serves as the presenter's view and as the adapter's load-more listener, so the presenter and the
 * comment adapter both call back into this screen.
 */
class MasterAppreciateDetailActivity : TicketBaseActivity(),
        MasterAppreciateDetailView, BaseQuickAdapter.RequestLoadMoreListener {
    override fun getLayoutRes(): Int = R.layout.activity_master_appreciate_detail
    private val mInflater by lazy { LayoutInflater.from(this) }
    private var mHeaderView: View? = null
    /**
     * Stays 0 when the intent has no WORKS_ID extra, and 0 is then sent to every presenter
     * request.
     */
    private var mWorksId: Int = 0
    private val mData by lazy {
        mutableListOf<MasterADCommentInfo>()
    }
    /**
     * When true, the next time the list reaches its end this flag is cleared and the adapter shows
     * the load-more failure state, with no request sent.
     */
    private var mLoadMoreFail: Boolean = false
    /**
     * Copied from lastPage of each comment page that arrives; once true, reaching the end only
     * tells the adapter there is nothing more.
     */
    private var mLoadMoreEnd: Boolean = false
    /**
     * Holds the same object that onDetailResponse received, so the click lambdas that capture data
     * see the flags flipped by the like and follow responses.
     */
    internal var mInfo: MasterAppreciateDetailInfo? = null
    private val mAdapter by lazy { MasterCommentAdapter(R.layout.item_master_comment, mData) }
    internal val mPresenter by lazy { MasterAppreciateDetailPresenter(this) }
    /**
     * The header views below stay null until the first detail response arrives, so the safe calls
     * in the response handlers do nothing before that.
     */
    private var mIvLike: ImageView? = null
    private var mTvLike: TextView? = null
    private var mTvCommentCount: TextView? = null
    private var mTvFansCount: TextView? = null
    private var mTvFocus: TextView? = null
    /**
     * The header is inflated against recyclerView without attaching, so it gets list-compatible
     * layout params, and it is then added as the adapter header so comments appear under it.
     */
    override fun initView() {
        findViewById<View>(R.id.top_view).setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f).init()
        toolbar.setTitle("大师佳作鉴赏")
        toolbar.setTitleTypeFace(Global.getTitleBoldTypeFace(assets))
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mHeaderView = mInflater.inflate(R.layout.header_master_appreciate_detail, recyclerView, false)
        mAdapter.addHeaderView(mHeaderView)
    }

    /**
     * Every callback path calls loadData, so the detail and the comments load whether the network
     * check passes, fails or errors.
     */
    override fun initData() {
        mWorksId = intent.getIntExtra("WORKS_ID", 0)
        checkNetwork().subscribe(object : Observer<Boolean> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: Boolean) {
                if (t) {
                    loadData()
                } else {
                    loadData()
                }
            }

            override fun onError(e: Throwable) {
                loadData()
            }

        })
    }

    /**
     * Uses the current page, which starts at 1, so the first call fetches the first comment page
     * together with the detail.
     */
    private fun loadData() {
        showSubLoading()
        mPresenter.getDetail(mWorksId)
        mPresenter.getComment(mWorksId, page)
    }

    /**
     * When offline the stream emits an error, which makes the subscriber's onError run; otherwise
     * it forwards the isMobileData result. It is bound to the lifecycle so it stops at destroy.
     */
    fun checkNetwork(): Observable<Boolean> {
        return Global.checkNetworkStatus(this)
                .flatMap { t: Boolean? ->
                    if (t!!) {
                        Global.isMobileData(this)
                    } else {
                        Observable.error(Throwable("网络错误"))
                    }
                }.compose(bindToLifecycleWithDestroy())
    }

    /**
     * The exit button closes the screen; the continue button reloads the detail and the comments
     * with the current page.
     */
    private fun showWarringDialog() {
        val dialog = MidDialog(this, R.layout.dialog_keet_look_confirm)
        dialog.show()
        dialog.findViewById<View>(R.id.tv_exit).onClick {
            dialog.dismiss()
            finish()
        }
        dialog.findViewById<View>(R.id.tv_go_on).onClick {
            dialog.dismiss()
            loadData()
        }
    }


    /**
     * Comment pages are fetched by this scroll listener, not by onLoadMoreRequested. When
     * scrolling stops with the last adapter position visible, it either asks for the next page
     * (page 1 becomes 2, and so on) or reports end or failure to the adapter.
     */
    override fun initListener() {
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val lastPosition = layoutManager.findLastVisibleItemPosition()
                        if (lastPosition == mAdapter.itemCount - 1) {
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd) {
                                    page += 1
                                    mPresenter.getComment(mWorksId, page)
                                } else {
                                    mAdapter.loadMoreEnd()
                                }
                            } else {
                                mLoadMoreFail = false
                                mAdapter.loadMoreFail()
                            }
                        }
                    }
                }
            }
        })
        // A missing personal record sends the user to login, and blank text is refused. Otherwise
        // the loading view shows until onCommentResponse hides it.
        tv_send.onClick {
            if (HawkUtils.getPersonal() == null) {
                startActivity<LoginActivity>()
                return@onClick
            }
            val s = edt_comment.text.toString()
            if (TextUtils.isEmpty(s)) {
                showToast("评价内容不能为空")
                return@onClick
            }
            showSubLoading()
            mPresenter.comment(mWorksId, s)
        }
    }

    /**
     * Any exception from releasing the players is swallowed, so destruction always completes.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroyView()
        try {
            Jzvd.releaseAllVideos()
        } catch (e: Exception) {
        }
    }

    /**
     * Uses only data. isSuccess and msg are not read, and a null detail only hides the loading
     * dialog. The header views are looked up again on each call and cached in the fields the other
     * handlers update.
     */
    override fun onDetailResponse(isSuccess: Boolean, data: MasterAppreciateDetailInfo?, msg: String) {
        hideDelayDialog()
        if (data != null) {
            mInfo = data
            mHeaderView?.apply {
                val ivImg = this.findViewById<CircleImageView>(R.id.iv_img)
                data.masterImg?.let {
                    Global.displayImage(it, ivImg)

                }
                this.findViewById<TextView>(R.id.tv_name).text = data.masterName
                mTvFansCount = this.findViewById(R.id.tv_fans_count)
                mTvFansCount?.text = "粉丝" + data.fansAmountStr
                val tvIntro = this.findViewById<TextView>(R.id.tv_intro)
                val tvTime = this.findViewById<TextView>(R.id.tv_time)
                mTvLike = this.findViewById(R.id.tv_like_num)

                tvIntro.text = data.intro
                tvTime.text = data.issueTime
                mTvLike?.text = data.likeAmountStr.toString()

                mIvLike = this.findViewById(R.id.iv_like)
                if (data.isIsLike) {
                    mIvLike?.setImageResource(R.mipmap.icon_like_selected)
                } else {
                    mIvLike?.setImageResource(R.mipmap.icon_like_normal)
                }
                mTvCommentCount = this.findViewById(R.id.tv_comment_count)
                mTvCommentCount?.text = "共" + data.commentAmount + "条评论"
                val banner = this.findViewById<AutoHeightBanner>(R.id.banner)
                val mJzVideoPlayerStandard = this.findViewById<JzvdStd>(R.id.jz_video)
                val flVideoCover = this.findViewById<FrameLayout>(R.id.fl_video_cover)
                val ivPlay = this.findViewById<ImageView>(R.id.iv_play)
                val ivVideoCover = this.findViewById<ImageView>(R.id.iv_cover)
                val flMedia = this.findViewById<FrameLayout>(R.id.fl_media)
                val llVideoContainer = this.findViewById<LinearLayout>(R.id.ll_video_container)
                // Type 1 is a video taken from the first mediaList entry; anything else is shown
                // as images. Both branches expect at least one media entry, or the index fails.
                if (data.type == 1) {
                    //视频
                    val s = data.mediaList[0] as String
                    mJzVideoPlayerStandard.visibility = View.VISIBLE
                    llVideoContainer.visibility = View.VISIBLE
                    flVideoCover.visibility = View.GONE
                    banner.visibility = View.GONE

                    val videoParams = mJzVideoPlayerStandard.layoutParams
                    val imageParams = llVideoContainer.layoutParams
                    // The cap is the screen height minus the status bar and 74+44+20 dp. The
                    // width-fitted height replaces it only when smaller. For example, a 1080 px
                    // screen and a 720x1280 video give 1920, which the cap then limits.
                    var videoHeight = Global.sScreenHeight - Global.statusBarHeight - Global.dp2px(74) - Global.dp2px(44) - Global.dp2px(20)
                    // If height is positive but width is 0, the double division gives infinity,
                    // whose toInt is Int.MAX_VALUE, so the cap wins.
                    if (data.height > 0) {
                        val height = (Global.sScreenWidth.toDouble() * data.height / data.width).toInt()
                        videoHeight = if (height <= videoHeight) {
                            height
                        } else {
                            videoHeight
                        }
                    }
                    videoParams.height = videoHeight
                    imageParams.height = videoHeight
                    mJzVideoPlayerStandard.layoutParams = videoParams
                    llVideoContainer.layoutParams = imageParams

                    // This is a static Jzvd setting, so it affects every player in the process,
                    // not just this one.
                    Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//默认竖屏

                    mJzVideoPlayerStandard.setUp(s, "")
                    mJzVideoPlayerStandard.posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    // The poster URL is the video URL with a snapshot query appended, requesting a
                    // still frame as a jpg to show before playback.
                    val posterUrl = s.plus("?x-oss-process=video/snapshot,t_1000,f_jpg,m_fast")
                    Global.displayImageFitxy(posterUrl, mJzVideoPlayerStandard.posterImageView)
                } else {
                    //图片
                    mJzVideoPlayerStandard.visibility = View.GONE
                    llVideoContainer.visibility = View.GONE
                    flVideoCover.visibility = View.GONE
                    // The banner gets the whole media list. The height listener keeps the fl_media
                    // container the same height as the banner whenever the banner changes size.
                    banner.setRes(data.mediaList)
                    banner.setOnHeightChangeListener {
                        changeBannerHeight(flMedia, it)
                    }
                    // The first image is loaded as a bitmap only to size the banner. Its
                    // height/width ratio times the screen width sets the first height, e.g.
                    // 800x1200 on a 1080 px screen gives 1.5 and 1620. The banner becomes visible
                    // only once this bitmap is ready.
                    val s = data.mediaList[0] as String
                    val options = RequestOptions()
                            .error(R.mipmap.icon_err_2)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    Glide.with(Global.sContext!!)
                            .asBitmap()
                            .load(s)
                            .apply(options)
                            .into(object : SimpleTarget<Bitmap>() {
                                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                    val scale = Utils.getNoMoreThanTwoDigits(resource.height.toDouble() / resource.width.toDouble()).toFloat()
                                    val firstHeight = (Global.sScreenWidth * scale).toInt()
                                    LogUtil.e("with==>" + Global.sScreenWidth)
                                    LogUtil.e("scale==>" + scale)
                                    LogUtil.e("firstHeight==>" + firstHeight)
                                    banner.setBannerHeight(firstHeight)
                                    banner.initBanner(firstHeight)
                                    changeBannerHeight(flMedia, firstHeight)
                                    banner.visibility = View.VISIBLE
                                }

                            })
                }
                // The button reflects isSubscribe. Unfollowing goes through a confirm dialog
                // first, while following is requested at once; both pass the wanted new state,
                // !isSubscribe.
                mTvFocus = this.findViewById<TextView>(R.id.tv_focus)
                if (data.isSubscribe) {
                    mTvFocus?.text = "已关注"
                    mTvFocus?.setTextColor(Global.getColor(R.color.color_999999)!!)
                    mTvFocus?.setBackgroundResource(R.drawable.shape_gray_stroke_12radius)
                } else {
                    mTvFocus?.text = "关注"
                    mTvFocus?.setTextColor(Global.getColor(R.color.color_E62326)!!)
                    mTvFocus?.setBackgroundResource(R.drawable.shape_red_stroke_12radius)
                }

                mTvFocus?.onClick {
                    if (data.isSubscribe) {
                        showUnfocusDialog(!data.isSubscribe, data.masterId)
                    } else {
                        showSubLoading()
                        mPresenter.focusMaster(!data.isSubscribe, data.masterId)
                    }
                }
                // Reads mInfo at click time rather than the captured data, and sends the opposite
                // of the current like state.
                val llLike = this.findViewById<LinearLayout>(R.id.ll_like)
                llLike.onClick {
                    mInfo?.let { info ->
                        showSubLoading()
                        mPresenter.likeAppreciation(!info.isIsLike, info.worksId)
                    }
                }

            }
            // Share type 0 shares the logo with a page path that carries worksId. Any other type
            // opens a poster built from a capture of the whole window plus the same path.
            toolbar.setRightFirstImageRes(R.mipmap.icon_share_v5)
            toolbar.setRightFirstImOnClickListener {
                ShareV4Dialog(this, object : ShareV4Dialog.Callback {
                    override fun shareCallback(type: Int) {
                        val s = "user/pages/masterpieceAppreciate/masterpieceAppreciate?works_id=" + data.worksId
                        if (type == 0) {
                            val logo = data.logo
                            Utils.getImageByteAndShare(logo, s, "快来看看" + data.masterName + "大师的佳作吧~")
                        } else {
                            val dialog = PosterDialog(this@MasterAppreciateDetailActivity,
                                    Utils.captureView(window.decorView), s)
                            dialog.show()

                        }
                    }
                }).show()
            }
        }

    }


    /**
     * isSubscribe here is the state being requested, false when unfollowing, and is passed on
     * unchanged only after the user confirms.
     */
    internal fun showUnfocusDialog(isSubscribe: Boolean, id: Int) {
        val dialog = MidDialog(this, R.layout.dialog_unfocus_confirm)
        dialog.show()
        dialog.findViewById<View>(R.id.tv_cancel).onClick {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_confirm).onClick {
            dialog.dismiss()
            showSubLoading()
            mPresenter.focusMaster(isSubscribe, id)
        }

    }


    /**
     * The params are assigned back so the container lays itself out again at the new height.
     */
    internal fun changeBannerHeight(flMedia: FrameLayout, height: Int) {
        val params = flMedia.layoutParams
        params.height = height
        LogUtil.e("bannerHeight==>$height")
        flMedia.layoutParams = params
    }

    /**
     * A first page clears the list before appending, so a refetch from page 1 after posting a
     * comment does not duplicate entries. A null result leaves the list and the flags unchanged.
     */
    override fun onCommentListResponse(listInfo: ListInfo<MasterADCommentInfo>?) {
        listInfo?.let {
            mLoadMoreEnd = it.lastPage
            if (it.firstPage) {
                mData.clear()
            }
            refreshList(it.list)
        }

    }

    /**
     * Appends the page and redraws the whole list; a null list changes nothing.
     */
    private fun refreshList(list: List<MasterADCommentInfo>?) {
        list?.let {
            this.mData.addAll(it)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A 1-based comment page number shared by loadData, the scroll listener and onCommentResponse.
     */
    private var page = 1
    /**
     * On success the count is updated, and the list restarts from page 1 so the new comment shows,
     * then the input is cleared. A prize is shown as a popup only when isPop is set and prizeUrl
     * is present; otherwise it appears as a toast.
     */
    override fun onCommentResponse(isSuccess: Boolean, msg: String, dataStr: LIkeResult?) {
        hideDelayDialog()
        if (isSuccess) {
            dataStr?.let {
                mTvCommentCount?.text = "共" + it.commentAmount + "条评论"
                page = 1
                mPresenter.getComment(mWorksId, page)
                edt_comment.setText("")
                if (it.isGain && it.prizeName != null) {
                    if (it.isPop) {
                        //弹出
                        it.prizeUrl?.let { imgUrl ->
                            showPopup(it.prizeName, imgUrl)
                        }
                    } else {
                        Global.showToast("恭喜您获得${it.prizeName}非遗小票")
                    }
                }
            }
        } else {
            showToast(msg)
        }
    }

    /**
     * like is the state that was requested. Storing it in mInfo makes the next tap send the
     * opposite. The count and icon come from the response, and the prize is handled the same way
     * as for comments.
     */
    override fun onLikeResponse(like: Boolean, isSuccess: Boolean, msg: String, data: LIkeResult?) {
        hideDelayDialog()
        if (isSuccess) {
            data?.let {
                mInfo?.isIsLike = like
                mTvLike?.text = data.likeAmountStr.toString()
                if (like) {
                    mIvLike?.setImageResource(R.mipmap.icon_like_selected)
                } else {
                    mIvLike?.setImageResource(R.mipmap.icon_like_normal)
                }
                if (it.isGain && it.prizeName != null) {
                    if (it.isPop) {
                        //弹出
                        it.prizeUrl?.let { imgUrl ->
                            showPopup(it.prizeName, imgUrl)
                        }
                    } else {
                        Global.showToast("恭喜您获得${it.prizeName}非遗小票")
                    }
                }
            }
        } else {
            showToast(msg)
        }
    }

    /**
     * The builder takes the application context, while the popup itself is built with this
     * activity and shows the prize name and image.
     */
    private fun showPopup(prizeName: String, prizeUrl: String) {
        XPopup.Builder(applicationContext)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true) //启用状态栏阴影
                .asCustom(MasterActivityPopup(this, prizeName, prizeUrl)).show()
    }

    /**
     * Each success flips isSubscribe once, not set from the request, and updates the fan count.
     * The button then restyles to match, and any prize is shown as in the other handlers.
     */
    override fun onFocusResponse(isSuccess: Boolean, msg: String, data: LIkeResult?) {
        hideDelayDialog()
        if (isSuccess) {
            data?.let {
                mInfo?.let { info ->
                    info.fansAmountStr = data.fansAmountStr
                    mTvFansCount?.text = "粉丝" + data.fansAmountStr
                    info.isSubscribe = !info.isSubscribe
                    if (info.isSubscribe) {
                        mTvFocus?.text = "已关注"
                        mTvFocus?.setTextColor(Global.getColor(R.color.color_999999)!!)
                        mTvFocus?.setBackgroundResource(R.drawable.shape_gray_stroke_12radius)
                    } else {
                        mTvFocus?.text = "关注"
                        mTvFocus?.setTextColor(Global.getColor(R.color.color_E62326)!!)
                        mTvFocus?.setBackgroundResource(R.drawable.shape_red_stroke_12radius)
                    }
                }
                if (it.isGain && it.prizeName != null) {
                    if (it.isPop) {
                        //弹出
                        it.prizeUrl?.let { imgUrl ->
                            showPopup(it.prizeName, imgUrl)
                        }
                    } else {
                        Global.showToast("恭喜您获得${it.prizeName}非遗小票")
                    }
                }
            }
        } else {
            showToast(msg)
        }
    }

    /**
     * Sends no request. It only reports end or a pending failure to the adapter, because fetching
     * is done by the scroll listener.
     */
    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            if (mLoadMoreEnd) mAdapter.loadMoreEnd()
        } else {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }

    /**
     * When the player handles the press, for example by leaving fullscreen, the activity is not
     * closed.
     */
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
    }

    /**
     * Clears the player's saved playback progress and then pauses playback; onResume resumes it.
     */
    override fun onPause() {
        super.onPause()
        JZUtils.clearSavedProgress(this, null)
        Jzvd.goOnPlayOnPause()
    }
}
