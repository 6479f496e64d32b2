/*
 * Shows one paged news feed in a pull-to-refresh list, picking its endpoint from the integer
 * argument passed to newInstance. Refresh and load-more set pageNum and loadStatus, then loadData
 * picks a request by index. Most feeds go through an RxJava Observable bound to the lifecycle,
 * whose observer feeds setupData to rebuild mData. Index 3 takes a separate unpaged callback path
 * driven by a three-button tab group. mData is the adapter's backing list, so every path changes
 * it in place and then calls notifyDataSetChanged.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback1
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.NewsDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.AdTranslationItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.InforEmptyDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.InformationCommonItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.InformationMasterItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.InformationTranslationItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.InformationBaseEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.InformationDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.InformationTranslationV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.InformationV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MasterInformationV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.AdForWordUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_information_item.view.*

import m.adapter.MultiItemTypeAdapter
import m.base.view.fragment.BaseFragment

/**
 * Each instance shows one feed, chosen by the index argument, and reloads it on every resume.
 */
class InformationItemFragment : BaseFragment() {
    /**
     * Feed selector read from arguments in setTagWithRoot; loadData and setupData both branch on
     * it, and 0 to 5 are the values they handle.
     */
    private var index: Int = 0
    private var informationItemAdapter: MultiItemTypeAdapter<InformationDelegate>? = null
    /**
     * Tab chosen in the check group (1, 2 or 3), sent as the type parameter only for index 3 and
     * copied onto each row built there.
     */
    private var tabIndex = 1

    /**
     * 1-based page requested next; load-more increments it before the request and the error path
     * undoes that.
     */
    private var pageNum = 1
    private var pageSize = 10
    /**
     * Must be set before loadData, because setupData uses it to decide whether to clear mData and
     * onError uses it to decide whether to roll pageNum back.
     */
    var loadStatus = LoadStatus.REFRESH
    val status = InformationStatus.UP_TO_DATE.value

    /**
     * Backing list handed to the adapter by reference, so it is cleared and refilled in place
     * rather than replaced.
     */
    private val mData = mutableListOf<InformationDelegate>()

    /**
     * Bundle key written by newInstance and read back in setTagWithRoot.
     */
    private val ARG_PARAM1 = "index"
    override fun getLayoutId(): Int = R.layout.fragment_information_item

    /**
     * Reads the feed index from the arguments, defaulting to 0 when absent, and stores it as the
     * root view's tag.
     */
    override fun setTagWithRoot(root: View?) {
        arguments?.let {
            index = it.getInt(ARG_PARAM1, 0)
        }
        root?.tag = index
    }

    /**
     * Wires the refresh callbacks, the multi-type adapter and the tab group; no data is requested
     * here because onResume does that.
     */
    override fun init() {
        super.init()

        // Load-more stays off until the first successful setupData, so an empty list cannot
        // trigger page 2.
        requireView().refreshLayout.setEnableLoadMore(false)
        requireView().refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getDataByLoadMore(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getDataByRefresh(false)
            }
        })

        requireView().information_item_list.layoutManager = LinearLayoutManager(activity)
        requireView().information_item_list.overScrollMode = View.OVER_SCROLL_NEVER
        // The adapter holds mData itself, so later changes to mData appear after
        // notifyDataSetChanged.
        informationItemAdapter = MultiItemTypeAdapter(mData)
        // Tapping a regular news row opens NewsDetailActivity with the row id under the "ID"
        // extra.
        informationItemAdapter?.addItemDelegate(InformationCommonItemDelegate(activity!!, R.layout.information_item_layout, object : InformationCommonItemDelegate.Callback {
            override fun pageTurn(id: Int) {
                val intent = Intent(activity!!, NewsDetailActivity::class.java)
                intent.putExtra("ID", id)
                activity!!.startActivity(intent)
            }
        }))
        informationItemAdapter?.addItemDelegate(InforEmptyDelegate(R.layout.empty_layout))
        informationItemAdapter?.addItemDelegate(InformationMasterItemDelegate(R.layout.master_information_item_layout, activity))
        informationItemAdapter?.addItemDelegate(InformationTranslationItemDelegate(R.layout.translation_information_item_layout, activity))
        informationItemAdapter?.addItemDelegate(AdTranslationItemDelegate(R.layout.ad_information_item_layout, object : AdTranslationItemDelegate.Callback {
            override fun itemClick(informationV4Info: InformationV4Info) {
                AdForWordUtils.adClickForwardTo(activity!!, informationV4Info)
            }

            override fun itemClick1(masterInformationV4Info: MasterInformationV4Info) {
                AdForWordUtils.adClickForwardTo(activity!!, masterInformationV4Info)
            }
        }))

        requireView().information_item_list.adapter = informationItemAdapter

        // The first tab starts highlighted in white with the others grey, matching the initial
        // tabIndex of 1.
        requireView().first_publish.setTextColor(Color.parseColor("#ffffff"))
        requireView().transfer.setTextColor(Color.parseColor("#999999"))
        requireView().deduct.setTextColor(Color.parseColor("#999999"))
        tabIndex = 1
        // Each tab highlights its own label, dims the other two, stores its tabIndex and reloads
        // from page 1.
        requireView().check_group.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.first_publish -> {
                    requireView().first_publish.setTextColor(Color.parseColor("#ffffff"))
                    requireView().transfer.setTextColor(Color.parseColor("#999999"))
                    requireView().deduct.setTextColor(Color.parseColor("#999999"))
                    tabIndex = 1
                    getDataByRefresh(false)
                }

                R.id.transfer -> {
                    requireView().transfer.setTextColor(Color.parseColor("#ffffff"))
                    requireView().first_publish.setTextColor(Color.parseColor("#999999"))
                    requireView().deduct.setTextColor(Color.parseColor("#999999"))
                    tabIndex = 2
                    getDataByRefresh(false)
                }

                R.id.deduct -> {
                    tabIndex = 3
                    requireView().deduct.setTextColor(Color.parseColor("#ffffff"))
                    requireView().transfer.setTextColor(Color.parseColor("#999999"))
                    requireView().first_publish.setTextColor(Color.parseColor("#999999"))
                    getDataByRefresh(false)
                }
            }
        }
    }

    /**
     * A fresh page 1 is requested on every resume, so returning to the fragment discards any
     * loaded pages.
     */
    override fun onResume() {
        super.onResume()
        getDataByRefresh(false)
    }

    /**
     * Moves to the next page first; for example pageNum 2 becomes 3 and page 3 is requested.
     */
    private fun getDataByLoadMore(showDialog: Boolean) {
        if (showDialog) showSubLoading()
        pageNum++
        loadStatus = LoadStatus.LOADMORE
        loadData()
    }

    /**
     * Starts over at page 1 and marks the load as a refresh, so setupData clears the list.
     */
    private fun getDataByRefresh(showDialog: Boolean) {
        if (showDialog) showSubLoading()
        pageNum = 1
        loadStatus = LoadStatus.REFRESH
        loadData()
    }

    /**
     * Each branch builds a new HttpParams, so the paging fields added later never carry over
     * between requests.
     */
    private fun loadData() {
        when (index) {
            0 -> {//最新资讯
                getInformation("https://api.app.example/app/noticeNews/getTopList", HttpParams(), InformationV4Info::class.java)
            }
            1 -> {//公告资讯
                getInformation("https://api.app.example/app/noticeNews/getTopList", HttpParams().apply { put("type", 1) }, InformationV4Info::class.java)
            }
            2 -> {//大师资讯
                getMasterInformation("https://api.app.example/app/master/listMasterArticleAndAd", HttpParams(), MasterInformationV4Info::class.java)
            }
            // This feed shows the tab group, turns off both gestures and is not paged; tabIndex
            // alone chooses the content.
            3 -> {//易货资讯
                requireView().check_group_layout.visibility = View.VISIBLE
                requireView().refreshLayout.setEnableRefresh(false)
                requireView().refreshLayout.setEnableLoadMore(false)
                getInformationTranslation("https://api.app.example/app/noticeNews/getTransactionalList", HttpParams().apply { put("type", tabIndex) })
            }
            4 -> {//行业资讯
                getInformation("https://api.app.example/app/noticeNews/getTopList", HttpParams().apply { put("type", 3) }, InformationV4Info::class.java)
            }
            5 -> {//活动资讯
                getInformation("https://api.app.example/app/noticeNews/getTopList", HttpParams().apply { put("type", 4) }, InformationV4Info::class.java)
            }
        }
    }

    /**
     * Wraps the POST callback in an Observable so the request is tied to the fragment lifecycle
     * and both outcomes reach one observer.
     */
    private fun <T: InformationBaseEntity<T>> getInformation(url: String, httParams: HttpParams, clazz: Class<T>) {
        val observable = Observable.create<T> { emitter ->
            httParams.put("pageNum", pageNum)
            httParams.put("pageSize", pageSize)
            OkgoNet.getInstance().post(url, httParams, object : HoCallback1<T>(clazz) {
                override fun handleSuccess(json: String, response: HoBaseResponse<T>) {
                    // Once the lifecycle binding has disposed the stream, a late response is
                    // dropped instead of updating a destroyed view.
                    if (!emitter.isDisposed) {
                        // A success response with null data is turned into an error, so the
                        // observer rolls back paging and shows a toast.
                        if (response.data != null) {
                            emitter.onNext(response.data!!)
                            emitter.onComplete()
                        } else {
                            emitter.onError(Throwable("数据错误"))
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable(err))
                    }
                }
            })
        }


        // Subscribing is what sends the request; nothing is posted before this line.
        observable.compose(bindToLifecycleWithDestroy()).subscribe(getObserver1<T>())
    }

    /**
     * Unpaged request that replaces the whole list on success and leaves the current list
     * untouched on failure.
     */
    private fun getInformationTranslation(url: String, httParams: HttpParams) {
        OkgoNet.getInstance().post(url, httParams, object : HoCallback<List<InformationTranslationV4Info>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<List<InformationTranslationV4Info>>) {
                mSubDialog?.dismiss()
                // The list is cleared even when the response data is null, which leaves the list
                // empty.
                mData?.clear()
                response.data?.let { teSet ->
                    for (i in 0..(teSet.size - 1)) {
                        val informationDelegate = InformationDelegate()
                        // Every row from this endpoint gets type 2 and carries the tab it was
                        // loaded under.
                        informationDelegate.type = 2
                        informationDelegate.tabIndex = tabIndex
                        informationDelegate.translationFirst = teSet[i]
                        mData?.add(informationDelegate)
                    }
                }
                informationItemAdapter?.notifyDataSetChanged()
            }

            override fun onErrorResponse(err: String) {
                mSubDialog?.dismiss()
                Global.showToast(err)
            }
        })
    }

    /**
     * Same flow as getInformation, but the request is sent as GET.
     */
    private fun <T: InformationBaseEntity<T>> getMasterInformation(url: String, httParams: HttpParams, clazz: Class<T>) {
        val observable = Observable.create<T> { emitter ->
            httParams.put("pageNum", pageNum)
            httParams.put("pageSize", pageSize)
            // Paging is sent the same way as in getInformation.
            OkgoNet.getInstance().get(url, httParams, object : HoCallback1<T>(clazz) {
                override fun handleSuccess(json: String, response: HoBaseResponse<T>) {
                    if (!emitter.isDisposed) {
                        if (response.data != null) {
                            emitter.onNext(response.data!!)
                            emitter.onComplete()
                        } else {
                            emitter.onError(Throwable("数据错误"))
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable(err))
                    }
                }
            })
        }

        observable.compose(bindToLifecycleWithDestroy()).subscribe(getObserver1<T>())
    }

    /**
     * Shared observer for both paged paths: success goes to setupData, failure restores the paging
     * state.
     */
    private fun <T : InformationBaseEntity<T>> getObserver1(): io.reactivex.Observer<T> {
        val observer = object : io.reactivex.Observer<T> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onComplete() {
            }

            override fun onNext(t: T) {
                setupData(t)
            }

            override fun onError(e: Throwable) {
                // Undoes the increment from getDataByLoadMore; for example a failed page 3 puts
                // pageNum back to 2, so the next pull asks for page 3 again.
                if (loadStatus == LoadStatus.LOADMORE) {
                    pageNum--
                }
                // Both indicators are finished as failed because only one of them is active and
                // this code does not track which.
                requireView().refreshLayout.finishRefresh(false)
                requireView().refreshLayout.finishLoadMore(false)
                mSubDialog?.dismiss()
                Global.showToast(e.localizedMessage)
            }

        }
        return observer
    }

    /**
     * Builds adapter rows from one page and updates the no-more-data footer.
     */
    private fun <T : InformationBaseEntity<T>> setupData(t: T?) {
        // The first successful response turns on load-more, which init had switched off.
        requireView().refreshLayout?.setEnableLoadMore(true)
        mSubDialog?.dismiss()
        // A refresh replaces the list; a load-more appends to it.
        if (loadStatus == LoadStatus.REFRESH) {
            mData?.clear()
        }
        if (t != null) {
            // A placeholder row is added only when the first page is empty; an empty later page
            // adds nothing.
            if (pageNum == 1 && t.list.isNullOrEmpty()) {
                val informationDelegate = InformationDelegate()
                informationDelegate.type = InformationStatus.EMPTY.value
                mData?.add(informationDelegate)
            } else {
                // Each item becomes one row, and adOrNews 0 marks an ad that is shown with the
                // TRANSLATION type (3).
                t.list?.forEach { itemInfo ->
                    val informationDelegate = InformationDelegate()
                    when (index) {
                        // These feeds hold InformationV4Info items; a news item gets type 0.
                        0, 1, 4, 5 -> {
                            informationDelegate.upToDate = itemInfo as InformationV4Info
                            if (itemInfo.adOrNews == 0) {
                                informationDelegate.type = InformationStatus.TRANSLATION.value
                            } else {
                                informationDelegate.type = InformationStatus.UP_TO_DATE.value
                            }
                        }

                        // The master feed holds MasterInformationV4Info items; a news item gets
                        // type 1.
                        2 -> {
                            informationDelegate.master = itemInfo as MasterInformationV4Info
                            if (itemInfo.adOrNews == 0) {
                                informationDelegate.type = InformationStatus.TRANSLATION.value
                            } else {
                                informationDelegate.type = 1
                            }
                        }

                    }
                    mData?.add(informationDelegate)

                }
            }

            // The footer shows no more data once the pages loaded cover total; with pageSize 10
            // and total 25, page 2 gives 20 and more remains, while page 3 gives 30 and none does.
            if (pageNum * pageSize >= t.total) {
                requireView().refreshLayout?.setNoMoreData(true)
            } else {
                requireView().refreshLayout?.resetNoMoreData()
            }
        }
        // Always redraws and finishes both indicators as successful, even when the response object
        // was null.
        informationItemAdapter?.notifyDataSetChanged()
        requireView().refreshLayout?.finishRefresh(true)
        requireView().refreshLayout?.finishLoadMore(true)
    }


    /**
     * Tells setupData and onError whether the current request is a refresh or a load-more.
     */
    enum class LoadStatus {
        REFRESH,
        LOADMORE
    }

    companion object {
        /**
         * Stores the feed index under ARG_PARAM1 so that setTagWithRoot can read it back.
         */
        fun newInstance(index: Int) =
            InformationItemFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM1, index)
                }
            }

        /**
         * Row type codes that setupData writes into InformationDelegate.type; EMPTY marks the
         * placeholder row.
         */
        enum class InformationStatus(val value: Int) {
            UP_TO_DATE(0), // 最新资讯
            ANNOUNCEMENT(1), // 公告资讯
            MASTER_INFORMATION(2), // 大师资讯
            TRANSLATION(3), // 易货资讯
            INDUSTRY_NEWS(4), // 行业资讯
            ACTIVITY_INFORMATION(5), // 活动资讯
            EMPTY(6), // 空状态
        }
    }

    /**
     * Detaches the adapter and drops the reference so the list no longer holds the fragment's
     * adapter after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        requireView().refreshLayout?.removeAllViews()
        requireView().information_item_list?.adapter = null
        informationItemAdapter = null
    }

}
