/*
 * Shows one tab's paged list of activities, and the tab position passed in the arguments decides
 * which list is fetched, which request parameters are sent and how the list is decorated.
 * Positions 3 and 4 load the online-activity and vote lists, and only when a personal record is
 * stored. Every other position loads the notice list, with an activityType taken from the
 * position. Refresh and load-more set pageNum and loadStatus and then call loadData, which wraps
 * an OkGo callback in an RxJava Observable bound to the lifecycle and feeds the one shared
 * observer. That observer replaces or extends mData, sets the no-more-data footer from the
 * returned total and redraws the adapter.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.ActivityCommonItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.ActivityEmptyDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.ActivityOnlineItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.ActivityVoteItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.ActivityInfoV4
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.SignListPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.EventDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.certification.CertificationActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.ByteArrayOutputStream

import kotlinx.android.synthetic.main.fragment_activity_item.*

import m.adapter.MultiItemTypeAdapter
import m.base.view.fragment.BaseFragment
import m.widget.loading.SubLoading

class ActivityItemFragment : BaseFragment() {
    /**
     * Tab position read from the arguments, 0 when absent; it picks the request, the activityType
     * parameter, the row item type and the spacing decoration.
     */
    private var index: Int = 0
    private var informationItemAdapter: MultiItemTypeAdapter<ActivityDelegate>? = null
    /**
     * One-based page sent to the server: reset to 1 on refresh, raised before a load-more request
     * and lowered again if that request fails.
     */
    private var pageNum: Int = 1
    private var pageSize: Int = 10
    /**
     * Set only by getDataByRefresh and getDataByLoadMore; the observer reads it to decide whether
     * to clear mData and whether to roll back pageNum.
     */
    var loadStatus: LoadStatus = LoadStatus.REFRESH
    /**
     * The same list instance is handed to the adapter, so rows change by mutating it and then
     * calling notifyDataSetChanged.
     */
    private val mData: MutableList<ActivityDelegate> = mutableListOf()
    /**
     * An instance property, so newInstance reads it from the fresh fragment to build the Bundle
     * with the same key that setTagWithRoot reads back.
     */
    private val ARG_PARAM1 = "index"
    private val layoutId = R.layout.fragment_activity_item

    companion object {

        /**
         * 空页面的类型
         */
        val EMPTY = -1

        /**
         * Stores the tab position in the arguments so that it survives fragment re-creation and is
         * restored in setTagWithRoot.
         */
        fun newInstance(index: Int): ActivityItemFragment {
            val fragment = ActivityItemFragment()
            val bundle = Bundle()
            bundle.putInt(fragment.ARG_PARAM1, index)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun setTagWithRoot(root: View?) {
        // Restores index from the arguments and tags the root view with it.
        arguments?.run {
            index = getInt(ARG_PARAM1, 0)
        }
        root?.run {
            setTag(index)
        }
    }

    override fun init() {
        super.init()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page without a dialog only while FindFragment.constHidden is true;
        // otherwise resuming keeps the current rows.
        if (FindFragment.constHidden) {
            getDataByRefresh(false)
        }
    }

    enum class LoadStatus {
        REFRESH, LOADMORE
    }

    private fun getActivityOnlineList(): Observable<ActivityOnLineInfoV4> {
        // Nothing is sent until subscription, and each subscription posts a new request with the
        // pageNum current at that moment.
        val observable = Observable.create<ActivityOnLineInfoV4> {
            val params = HttpParams()
            params.put("pageNum", pageNum)
            params.put("pageSize", pageSize)
            OkgoNet.getInstance().post(
                "https://api.artapp.example/app/activity/list",
                params, object : HoCallback<ActivityOnLineInfoV4>() {

                    override fun handleSuccess(
                        json: String,
                        response: HoBaseResponse<ActivityOnLineInfoV4>
                    ) {
                        // If the subscription was disposed before the response arrived, the result
                        // is dropped instead of being passed to the observer.
                        if (it.isDisposed) return
                        // A response with null data emits neither a value nor completion.
                        response.data?.let { data ->
                            it.onNext(data)
                            it.onComplete()
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        if (it.isDisposed) return
                        it.onError(Throwable(err))
                    }
                }
            )
        }
        return observable
    }

    private fun getActivityList(): Observable<ActivityInfoV4> {
        val observable = Observable.create<ActivityInfoV4> {
            val params = HttpParams()
            // Maps the tab to the activityType parameter: tab 0 sends 1, tab 1 sends 0, and any
            // other tab sends its own position, e.g. tab 2 sends 2.
            when (index) {
                0 -> params.put("activityType", 1)
                1 -> params.put("activityType", 0)
                else -> params.put("activityType", index)
            }
            params.put("pageNum", pageNum)
            params.put("pageSize", pageSize)
            params.put("type", 4)
            OkgoNet.getInstance().post(
                "https://api.artapp.example/app/noticeNews/list", params,
                object : HoCallback<ActivityInfoV4>() {
                    override fun handleSuccess(
                        json: String,
                        response: HoBaseResponse<ActivityInfoV4>
                    ) {
                        if (it.isDisposed) return
                        response.data?.let { data ->
                            it.onNext(data)
                            it.onComplete()
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        if (it.isDisposed) return
                        it.onError(Throwable(err))
                    }
                })
        }
        return observable
    }

    private fun getActivityVoteList(): Observable<ActivityVoteInfoV4> {
        val observable = Observable.create<ActivityVoteInfoV4> {
            val params = HttpParams()
            params.put("pageNum", pageNum)
            params.put("pageSize", pageSize)
            // The vote list is requested with GET, while the online and notice lists use POST.
            OkgoNet.getInstance().get(
                "https://api.artapp.example/app/appVoteManage/list", params, object :
                    HoCallback<ActivityVoteInfoV4>() {

                    override fun handleSuccess(
                        json: String,
                        response: HoBaseResponse<ActivityVoteInfoV4>
                    ) {
                        if (it.isDisposed) return
                        response.data?.let { data ->
                            it.onNext(data)
                            it.onComplete()
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        if (it.isDisposed) return
                        it.onError(Throwable(err))
                    }
                }
            )
        }
        return observable
    }

    private fun initView() {
        // Load-more stays off until the first page arrives; onNext turns it on after any
        // successful response.
        refreshLayout?.run { setEnableLoadMore(false) }
        refreshLayout?.run {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getDataByLoadMore(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    getDataByRefresh(false)
                }
            })
        }
        information_item_list.layoutManager = LinearLayoutManager(activity)
        information_item_list.overScrollMode = View.OVER_SCROLL_NEVER
        informationItemAdapter = MultiItemTypeAdapter(mData)
        informationItemAdapter?.run {
            addItemDelegate(ActivityEmptyDelegate(R.layout.empty_layout))
        }
        // Only the vote tab gets the grey list background; the non-null assertion throws if
        // Global.getColor returns null.
        if (index == 4) {
            val color = Global.getColor(R.color.color_EEEEEE)
            information_item_list.setBackgroundColor(color!!)
        }
        informationItemAdapter?.run {
            addItemDelegate(
                ActivityCommonItemDelegate(
                    R.layout.activity_item_layout,
                    index,
                    activity
                )
            )
        }
        // Registered with item type 4; its callback holds the row actions that depend on the
        // online activity's activityType.
        informationItemAdapter?.run {
            /**
             * 在线活动
             */
            addItemDelegate(
                ActivityOnlineItemDelegate(
                    R.layout.activity_online_item_layout, 4,
                    object : ActivityOnlineItemDelegate.Callback {
                        override fun btnClick(activityOnLineInfo: ActivityOnLineInfoV4.Data) {
                            // Type 1 opens certification and closes the host activity, but only
                            // when not yet authenticated; type 2 opens login with model 2002
                            // unless already registered; type 3 shows the clock-in popup if
                            // already clocked in today, otherwise it signs in; type 4 opens
                            // MainActivity on INDEX 1 flagged as coming from activities; any other
                            // type shares the mini program.
                            when (activityOnLineInfo.activityType) {
                                1 -> {
                                    if (!activityOnLineInfo.alreadyAuth) {
                                        activity!!.run {
                                            CertificationActivity.launch(this)
                                            finish()
                                        }
                                    }
                                }
                                2 -> {
                                    if (activityOnLineInfo.alreadyRegister) {
                                        return
                                    }
                                    activity!!.run {
                                        val loginActivity = Intent(activity, LoginActivity::class.java)
                                        loginActivity.putExtra("model", 2002)
                                        LoginActivity.launchForResult(this, loginActivity)
                                    }
                                }
                                3 -> {
                                    if (activityOnLineInfo.alreadyClockInToday) {
                                        XPopup.Builder(activity?.applicationContext)
                                            .popupPosition(PopupPosition.Bottom)
                                            .hasStatusBarShadow(true)
                                            .asCustom(SignListPopup(activity!!, activityOnLineInfo))
                                            .show()
                                    } else {
                                        // The dialog opened here is closed by the observer after
                                        // signIn triggers a refresh, or by signIn's error handler.
                                        showSubLoading()
                                        signIn()
                                    }
                                }
                                4 -> {
                                    val intent = Intent(activity!!, MainActivity::class.java)
                                    intent.putExtra("INDEX", 1)
                                    intent.putExtra("ACTIVITY_COME", true)
                                    activity!!.startActivity(intent)
                                }
                                else -> wechatShare()
                            }
                        }

                        // Opens the event detail screen with the description and the id converted
                        // to a string; nothing happens if the fragment has no activity.
                        override fun itemClick(activityDesc: String, i: Int) {
                            val intent = Intent(activity, EventDetailActivity::class.java)
                            intent.putExtra("CONTENT", activityDesc)
                            intent.putExtra("activityId", i.toString())
                            activity?.let {
                                it.startActivity(intent)
                            }
                        }
                    })
            )
        }
        informationItemAdapter?.run {
            // The non-null assertion throws if the fragment is not attached when the view is
            // built.
            addItemDelegate(ActivityVoteItemDelegate(R.layout.item_activity_item_vote, index, activity!!))
        }
        // Only tabs 3 and 4 get spacing; tab 4 spaces rows vertically, and tab 3 adds 16 on all
        // four sides.
        when (index) {
            4 -> information_item_list.addItemDecoration(
                LinearSpacingItemDecoration.Builder().hasHead(false).top(12).bottom(12).build()
            )
            3 -> information_item_list.addItemDecoration(
                LinearSpacingItemDecoration.Builder().hasHead(false).left(16).top(16).right(16)
                    .bottom(16).build()
            )
        }
        information_item_list.adapter = informationItemAdapter
    }

    private fun signIn() {
        // On success it shows the server message and reloads page 1, so the clock-in state on the
        // row updates; on failure it closes the loading dialog itself, because no refresh follows.
        OkgoNet.getInstance().post(
            "https://api.artapp.example/app/activity/joinActivityClockInForUser",
            object : HoCallback<String>(true) {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<String>
                ) {
                    Global.showToast(response.msg)
                    getDataByRefresh(false)
                }

                override fun onErrorResponse(err: String) {
                    SubLoading.closeDialog(mSubDialog)
                    Global.showToast(err)
                }
            }
        )
    }

    /**
     * Shared by all three Observables and typed as Any, so onNext casts by index; each cast
     * matches the Observable that loadData subscribes for the same index.
     */
    val observer: Observer<Any> = object : Observer<Any> {
        override fun onSubscribe(d: Disposable) {

        }

        override fun onNext(t: Any) {
            if (loadStatus == LoadStatus.REFRESH) {
                // Rows are cleared only when the new page arrives, so the old list stays visible
                // while a refresh is running.
                mData.clear()
            }
            refreshLayout?.setEnableLoadMore(true)

            mSubDialog?.dismiss()
            when (index) {
                3 -> {
                    t as ActivityOnLineInfoV4
                    // The placeholder is added only for an empty first page; an empty later page
                    // adds no rows.
                    if (t.list.isNullOrEmpty() && pageNum == 1) {
                        mData.add(
                            ActivityDelegate(
                                EMPTY
                            )
                        )
                    } else {
                        t.list?.run {
                            for (i in indices) {
                                val data = get(i)
                                mData.add(
                                    ActivityDelegate(
                                        index,
                                        data
                                    )
                                )
                            }
                        }
                    }
                    // For example, with pageNum 3 and pageSize 10, a total of 25 gives 30 >= 25,
                    // so the footer shows no more data; a total of 31 resets it so loading can
                    // continue.
                    if (pageNum * pageSize >= t.total) {
                        refreshLayout?.setNoMoreData(true)
                    } else {
                        refreshLayout?.resetNoMoreData()
                    }
                }

                4 -> {
                    t as ActivityVoteInfoV4
                    if (t.list.isNullOrEmpty() && pageNum == 1) {
                        mData.add(
                            ActivityDelegate(
                                EMPTY
                            )
                        )
                    } else {
                        t.list?.run {
                            for (i in indices) {
                                val data = get(i)
                                mData.add(
                                    ActivityDelegate(
                                        index,
                                        data
                                    )
                                )
                            }
                        }
                    }
                    if (pageNum * pageSize >= t.total) {
                        refreshLayout?.setNoMoreData(true)
                    } else {
                        refreshLayout?.resetNoMoreData()
                    }
                }

                else -> {
                    t as ActivityInfoV4
                    if (t.list.isNullOrEmpty() && pageNum == 1) {
                        mData.add(
                            ActivityDelegate(
                                EMPTY
                            )
                        )
                    } else {
                        t.list?.run {
                            for (i in indices) {
                                val data = get(i)
                                mData.add(
                                    ActivityDelegate(
                                        index,
                                        data
                                    )
                                )
                            }
                        }
                    }

                    if (pageNum * pageSize >= t.total) {
                        refreshLayout?.setNoMoreData(true)
                    } else {
                        refreshLayout?.resetNoMoreData()
                    }
                }
            }

            // Both are finished because one handler serves both gestures; calling finish on the
            // one that is not running has no visible effect.
            refreshLayout?.finishRefresh(true)
            refreshLayout?.finishLoadMore(true)
            informationItemAdapter?.run {
                notifyDataSetChanged()
            }
        }

        override fun onError(e: Throwable) {
            // Load-more raised pageNum before the request, e.g. from 2 to 3; the failure brings it
            // back to 2, so the next pull asks for page 3 again.
            if (loadStatus == LoadStatus.LOADMORE) {
                pageNum--
            }
            refreshLayout?.finishRefresh(false)
            refreshLayout?.finishLoadMore(false)
            mSubDialog?.dismiss()
            Global.showToast(e.localizedMessage)
        }

        override fun onComplete() {
        }
    }

    /**
     * Advances the page first, so loadData sends the next page number.
     */
    private fun getDataByLoadMore(showDialog: Boolean) {
        if (showDialog) showSubLoading()
        pageNum++
        loadStatus = LoadStatus.LOADMORE
        loadData()
    }

    /**
     * Also used after sign-in and on resume, always without the dialog.
     */
    private fun getDataByRefresh(showDialog: Boolean) {
        if (showDialog) showSubLoading()
        pageNum = 1
        loadStatus = LoadStatus.REFRESH
        loadData()
    }

    private fun loadData() {
        // Tabs 3 and 4 need a login. Without one, pull-to-refresh is disabled and no request is
        // made, so the list keeps whatever rows it already had.
        when (index) {
            3, 4 -> {
                if (index == 4) {
                    if (!isLogin()) {
                        refreshLayout?.run {
                            setEnableRefresh(false)
                        }
                        return
                    } else {
                        refreshLayout?.run {
                            setEnableRefresh(true)
                        }
                    }
                    // bindToLifecycleWithDestroy comes from the base fragment and ties the
                    // subscription to this fragment's lifecycle.
                    getActivityVoteList()
                        .compose(bindToLifecycleWithDestroy())
                        .subscribe(observer)
                } else {
                    if (!isLogin()) {
                        refreshLayout?.run {
                            setEnableRefresh(false)
                        }
                        return
                    } else {
                        refreshLayout?.run {
                            setEnableRefresh(true)
                        }
                    }
                    getActivityOnlineList()
                        .compose(bindToLifecycleWithDestroy())
                        .subscribe(observer)
                }

            }
            else -> {
                getActivityList()
                    .compose(bindToLifecycleWithDestroy())
                    .subscribe(observer)
            }
        }
    }

    /**
     * Being logged in is taken to mean that a personal record is stored through HawkUtils.
     */
    private fun isLogin(): Boolean {
        return HawkUtils.getPersonal() != null
    }

    /**
     * Detaches the adapter from the list and drops the reference to it when the view goes away, so
     * the old view is not kept through it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        refreshLayout.removeAllViews()
        information_item_list?.run {
            adapter = null
        }
        informationItemAdapter = null
    }

    /**
     * Builds a release-type mini program card for the chat-session scene and sends it through the
     * app-wide WeChat API object. sendReq returns right away, so the loading dialog is closed at
     * once. The non-null assertion throws if MyApp has no api.
     */
    private fun wechatShare() {
        showSubLoading()
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = "http://www.qq.com"
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"// 原始ID
        miniProgramObj.path = "pages/sign/sign?type=regiter"
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = "艺境"
        msg.description = "登陆你的艺术生活"
        msg.thumbData = getThumb()
        val req = SendMessageToWX.Req()
        // The transaction id is the type followed by the current milliseconds, e.g. "miniProgram"
        // plus the millisecond count.
        req.transaction = buildTransaction("miniProgram")
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        val api: IWXAPI = MyApp.INSTANCE.api!!
        api.sendReq(req)
        mSubDialog?.dismiss()
    }

    /**
     * 将资源中的缩略图处理为byte数组
     */
    private fun getThumb(): ByteArray? {
        // Decodes the mipmap and re-encodes it as a JPEG at quality 100; the resulting bytes
        // become the card thumbnail.
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.ic_la)
        val baos = ByteArrayOutputStream()
        thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.toByteArray()
    }

    private fun buildTransaction(type: String?): String? {
        // An empty or null type yields just the millisecond count; otherwise the count is appended
        // to the type.
        return if (TextUtils.isEmpty(type)) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }
}
