/*
 * Shows a paged list of the current user's items requested with commodityStatus 1, and counts down
 * each visible row's saleEndTime once per second. Two adapters share one backing list and differ
 * only in row layout, so switchShowType swaps them without refetching. Any refresh path (onResume,
 * becoming visible, pull-to-refresh) resets page to 1 and calls getList. getList clears the list
 * on a first page, appends the rows, then restarts the timer. Further pages are fetched from the
 * scroll listener when scrolling stops at the last item, while onLoadMoreRequested only reports
 * the end or failure state.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SellingAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.FirstPublishFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstPublishInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_single_rv.view.*
import m.base.view.fragment.BaseFragment

/**
 * 个人中心 - 在售
 */
class SellingFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Copied from lastPage of the latest response; while true, loadMoreOption marks both adapters
     * as ended instead of incrementing page.
     */
    private var mLoadMoreEnd: Boolean = false
    /**
     * Set by a failed request and consumed by the next load-more attempt, which resets it and
     * shows the fail state on both adapters instead of requesting.
     */
    private var mLoadMoreFail: Boolean = false


    /**
     * Both adapters wrap this same list, so every change is followed by notifying both of them.
     */
    private val mData: MutableList<FirstPublishInfo> by lazy { mutableListOf<FirstPublishInfo>() }

    //商品展示样式
    private var mIsBigPic: Boolean = true

    /**
     * Differs from mSmallPicAdapter only in its row layout and its last constructor argument
     * (false here, true there).
     */
    private val mBigPicAdapter: SellingAdapter by lazy {
        SellingAdapter(activity, R.layout.item_for_sale_big_pic, mData, false)
    }
    private val mSmallPicAdapter: SellingAdapter by lazy {
        SellingAdapter(activity, R.layout.item_for_sale_small_pic, mData, true)
    }
    private var mCartNumListener: FirstPublishFragment.CartNumListener? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_single_rv
    }

    /**
     * One-based page number: refreshes set it to 1, loadMoreOption increments it before
     * requesting, and a failed request rolls it back.
     */
    private var page = 1


       private lateinit var layoutManager: LinearLayoutManager

       /**
        * Visible row range read on every timer tick; updated on scroll state changes, after a
        * layout switch and when the timer restarts.
        */
       internal var firstPosition: Int = 0
       internal var lastPosition: Int = 0

       override  fun onViewCreated( view: View,  savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutManager = LinearLayoutManager(activity)
        // Must be assigned before binds(), because the scroll listener and calculationTime read
        // this field.
        requireView().recyclerView?.layoutManager = layoutManager

        binds()
    }

       private fun binds() {
        requireView().recyclerView?.let {
            // Spacing is added only when the RecyclerView has no decoration yet, so binding again
            // does not stack gaps.
            if (it.itemDecorationCount == 0) {
                requireView().recyclerView?.addItemDecoration(
                        LinearSpacingItemDecoration.Builder().hasHead(false).top(12).bottom(12).build()
                )
            }
        }

        layoutManager.findFirstVisibleItemPosition()

        // Both adapters get the empty view, so whichever one is attached shows it when the list is
        // empty.
        mBigPicAdapter.setEmptyView(R.layout.empty_layout, requireView().recyclerView)
        mSmallPicAdapter.setEmptyView(R.layout.empty_layout, requireView().recyclerView)


        if (mIsBigPic) {
            requireView().recyclerView?.adapter = mBigPicAdapter
        } else {
            requireView().recyclerView?.adapter = mSmallPicAdapter
        }

        // Both adapters register this fragment, but onLoadMoreRequested never fetches; actual
        // paging is driven by the scroll listener below.
        mBigPicAdapter.setOnLoadMoreListener(this, requireView().recyclerView)

        mSmallPicAdapter.setOnLoadMoreListener(this, requireView().recyclerView)


        //下拉刷新
        requireView().refresh_layout?.setOnRefreshListener {
            page = 1
            getList(page)
        }
        // When scrolling settles and the last visible position equals the active adapter's
        // itemCount - 1 (for example 10 with itemCount 11), the next page is requested.
        requireView().recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                firstPosition = layoutManager.findFirstVisibleItemPosition()
                lastPosition = layoutManager.findLastVisibleItemPosition()
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                        layoutManager?.let {
                            val lastVisibleItemPosition = it.findLastVisibleItemPosition()
                            if (mIsBigPic) {
                                if (lastVisibleItemPosition == mBigPicAdapter.itemCount - 1) {
                                    //滑动到底，加载分页数据
                                    loadMoreOption()
                                }
                            } else {
                                if (lastVisibleItemPosition == mSmallPicAdapter.itemCount - 1) {
                                    //滑动到底，加载分页数据
                                    loadMoreOption()
                                }
                            }

                        }
                    }

                }
            }
        })
    }


    /**
     * Failure is checked before end: a pending failure is shown once and cleared without a
     * request; otherwise, if not at the last page, page goes from 2 to 3 and is fetched.
     */
    private fun loadMoreOption() {
        if (!mLoadMoreFail) {
            if (!mLoadMoreEnd) {
                //如果最后一页数据，上拉不请求接口
                page++
                getList(page)
            } else {
                mBigPicAdapter.loadMoreEnd()
                mSmallPicAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mBigPicAdapter.loadMoreFail()
            mSmallPicAdapter.loadMoreFail()
        }
    }

    /**
     * The visible range is read in a post because the new adapter has not been laid out when the
     * swap returns.
     */
    fun switchShowType(isBigPic: Boolean) {

        mIsBigPic = isBigPic
        if (mIsBigPic) {
            requireView().recyclerView?.adapter = mBigPicAdapter
        } else {
            requireView().recyclerView?.adapter = mSmallPicAdapter
        }
        LogUtil.e("mIsBigPic==" + mIsBigPic)
        LogUtil.e("recyclerView==" + requireView().recyclerView)
        requireView().recyclerView?.post {
            firstPosition = layoutManager.findFirstVisibleItemPosition()
            lastPosition = layoutManager.findLastVisibleItemPosition()
        }
    }

    /**
     * The list is requested again from page 1.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        getList(page)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Skipped until the root view exists, so no request runs before the fragment has a view.
        if (isVisibleToUser && mRootView != null) {
            page = 1
            getList(page)
        }
    }

    /**
     * Requests pageSize 10 and adds userId only when a personal record is stored; a firstPage
     * response clears mData, so page 1 replaces the list while later pages append.
     */
    private fun getList(page: Int) {
        val params = HttpParams()
        params.put("commodityStatus", 1)
        params.put("pageNum", page)
        params.put("pageSize", 10)
        if (HawkUtils.getPersonal() != null) {
            params.put("userId", HawkUtils.getPersonal().userId)
        }
        OkgoNet.getInstance().get("https://api.shop.example/app/appCommodityCatalog/getAppCommodityList", params, object : HoCallback<ListInfo<FirstPublishInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<FirstPublishInfo>>) {
                val data = response.data as ListInfo<FirstPublishInfo>?
                data?.let {
                    mLoadMoreEnd = it.lastPage
                    if (it.firstPage) {
                        mData.clear()
                    }
                    refreshList(it.list)
                    // Forwards the response's cartsNumber to the listener when one has been set
                    // through setCartNumListener.
                    mCartNumListener?.onCartNumRefresh(it.cartsNumber)

                }
            }

            // Stops the refresh spinner, flags the failure and moves page back so the same page is
            // asked again: a failed page 3 sets page to 2, and the next loadMoreOption requests 3.
            override fun onErrorResponse(err: String) {
                this@SellingFragment.view?.refresh_layout?.isRefreshing = false
                mLoadMoreFail = true
                if (page > 1) {
                    this@SellingFragment.page = page - 1
                }
            }
        })
    }


    private fun refreshList(list: List<FirstPublishInfo>?) {
        // Rows arriving while the fragment is not resumed are not added, and the adapters are not
        // notified.
        if (isResumed) {
            list?.let {
                mData.addAll(it)
                mBigPicAdapter?.notifyDataSetChanged()
                mSmallPicAdapter?.notifyDataSetChanged()
                if (requireView().refresh_layout != null && requireView().refresh_layout.isRefreshing) {
                    requireView().refresh_layout?.isRefreshing = false
                }
                // The timer gets the whole shared list; it only touches indices inside the visible
                // range.
                calculationTime(mData)
            }
        }

    }

    companion object {
        /**
         * Takes no arguments; the fragment needs nothing passed in.
         */
        fun instance(): SellingFragment {
            val fragment = SellingFragment()
            return fragment
        }
    }

    /**
     * True until the first row is processed; that row's first value is reduced by an extra 1000
     * ms.
     */
    var firstCalculation = true
    private var mTimerDisposable: Disposable? = null
    /**
     * Emits at once and then every second on the computation scheduler; created once and reused by
     * each new subscription.
     */
    internal val timer: Observable<Long> by lazy {
        Observable.interval(
                0, 1, TimeUnit.SECONDS, Schedulers.computation()
        )
    }

    private fun calculationTime(list: List<FirstPublishInfo>) {
        requireView().recyclerView?.post {
            // With an empty list no new timer starts, and any earlier subscription is left
            // running.
            if (!list.isEmpty()) {
                firstPosition = layoutManager.findFirstVisibleItemPosition()
                lastPosition = layoutManager.findLastVisibleItemPosition()

                // findFirstVisibleItemPosition returns -1 when nothing is laid out, so it is
                // clamped to 0.
                if (firstPosition < 0) {
                    firstPosition = 0
                }
                // The interval emits at once and then every second until it is replaced by a
                // newer subscription or the fragment is destroyed. Each tick reads firstPosition
                // and lastPosition afresh, so only rows currently on screen are updated.
                mTimerDisposable?.dispose()
                // Ticks are observed on the main thread because each one notifies the adapter.
                mTimerDisposable = timer.compose(this.bindToLifecycleWithDestroy()).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            (firstPosition..lastPosition).forEach { index ->
                                if (index < list.size && index >= 0) {
                                    try {
                                        val goodsInfo: FirstPublishInfo? = list[index]
                                        goodsInfo?.let {
                                            // saleEndTime is parsed in the default time zone, and
                                            // the result is the milliseconds left; for example,
                                            // end 12:00:10 and now 12:00:00 give 10000, which
                                            // turns negative once the end has passed.
                                            val startDate =
                                                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(it.saleEndTime)
                                            val startTimeStamp = startDate.time
                                            val end = System.currentTimeMillis()
                                            val dateDiff = startTimeStamp - end
                                            var realData = dateDiff
                                            if (firstCalculation) {
                                                // On the first calculation 10000 becomes 9000.
                                                realData = dateDiff - 1000L
                                            }

                                            // The remaining milliseconds go as a payload, so the
                                            // adapter can rebind the row with this value.
                                            requireView().recyclerView?.adapter?.notifyItemChanged(index, realData)


                                        }

                                        // Reached only if parsing succeeded, so a row whose time
                                        // fails to parse leaves the flag true for the next row.
                                        firstCalculation = false
                                    } catch (e: Exception) {
                                    }

                                }

                            }

                        })
            }
        }


    }

    /**
     * Never requests data: it only shows the end state, or consumes a pending failure the same way
     * loadMoreOption does.
     */
    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            //如果最后一页数据，上拉不请求接口
            if (mLoadMoreEnd) {
                mBigPicAdapter.loadMoreEnd()
                mSmallPicAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mBigPicAdapter.loadMoreFail()
            mSmallPicAdapter.loadMoreFail()
        }
    }

    /**
     * Stored for getList; if it is never called, the cart count from responses is dropped.
     */
    fun setCartNumListener(cartNumListener: FirstPublishFragment.CartNumListener) {
        mCartNumListener = cartNumListener

    }


}
