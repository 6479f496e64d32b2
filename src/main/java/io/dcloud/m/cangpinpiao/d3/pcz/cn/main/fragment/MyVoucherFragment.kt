/*
 * Shows a swipe-refreshable, paged list of coupons for the index passed in the arguments. The
 * first onResume starts a refresh that resets page to 1 and asks MyVoucherPresenter for that page;
 * load-more asks for the current page. onCouponListResponse clears the list on a first page,
 * appends results, advances page and sets the adapter's load-more state. init registers listeners
 * on recyclerview, which initOnce assigns, so initOnce has to run first.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MyVoucherAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CouponInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.MyVoucherPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MyVoucherView

import kotlinx.android.synthetic.main.fragment_my_voucher.*

import m.base.view.fragment.BaseFragment

import org.jetbrains.anko.internals.AnkoInternals

class MyVoucherFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, MyVoucherView {

    private var isCreateView = false

    //数据是否已经加载
    private var isLoadData = false

    private lateinit var recyclerview: RecyclerView

    private val mData: MutableList<CouponInfo> by lazy { mutableListOf<CouponInfo>() }

    private val mAdapter: MyVoucherAdapter by lazy { MyVoucherAdapter(mData, index) }

    /**
     * Next page to request: reset to 1 on refresh and raised by one after each successful
     * response, so after pages 1 and 2 have arrived it is 3.
     */
    private var page = 1

    private val mPresenter: MyVoucherPresenter by lazy { MyVoucherPresenter(this) }

    /**
     * Read from the arguments that newInstant sets, so a recreated fragment keeps it; -1 without
     * them. 2 turns off item clicks.
     */
    private val index by lazy { arguments?.getInt("index", -1) ?: -1 }

    override fun getLayoutId(): Int = R.layout.fragment_my_voucher


    companion object {
        /**
         * Puts index in the arguments, where the lazy index reads it.
         */
        fun newInstant(index: Int): MyVoucherFragment {
            val fragment =
                MyVoucherFragment()
            fragment.arguments = Bundle().apply { putInt("index", index) }
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    /**
     * Loads only on the first resume; later resumes keep the current list, and new data comes from
     * swipe refresh or load-more.
     */
    private fun lazyLoad() {
        if (!isLoadData) {
            loadData()
            isLoadData = true
        }
    }

    private fun loadData() {
        // Shows the spinner by hand, because calling onRefresh directly does not make
        // SwipeRefreshLayout display it.
        refresh_layout.isRefreshing = true
        onRefresh()
    }

    override fun initOnce(mRootView: View?) {
        super.initOnce(mRootView)
        mRootView?.let {
            recyclerview = it.findViewById(R.id.recyclerview)
            recyclerview.layoutManager = LinearLayoutManager(activity!!)
            recyclerview.addItemDecoration(
                LinearSpacingItemDecoration.Builder()
                    .hasHead(false)
                    .top(15)
                    .left(15)
                    .right(15)
                    .bottom(15)
                    .build()
            )
            mAdapter.setEmptyView(R.layout.empty_layout, recyclerview)
            recyclerview.adapter = mAdapter
        }
    }

    override fun init() {
        refresh_layout.setOnRefreshListener(this)
        mAdapter.setOnLoadMoreListener(this, recyclerview)
        mAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { baseQuickAdapter, view, i ->
                if (index == 2) return@OnItemClickListener
                // Only coupons with alreadyUsed 0 open MainActivity, passing INDEX 1 as an extra;
                // any other value leaves the click without effect.
                if (mData[i].alreadyUsed == 0) {
                    AnkoInternals.internalStartActivity(
                        requireActivity(),
                        MainActivity::class.java,
                        arrayOf<Pair<String, Any?>>("INDEX" to 1)
                    )
                }
            }
    }

    /**
     * Load-more is switched off while page 1 loads, so scrolling cannot request another page
     * during the refresh; a first-page response switches it back on.
     */
    override fun onRefresh() {
        page = 1
        mAdapter.setEnableLoadMore(false)
        mPresenter?.couponList(index, page)
    }

    /**
     * Asks for page as it stands, since the previous successful response already advanced it.
     */
    override fun onLoadMoreRequested() {
        mPresenter?.couponList(index, page)
    }

    /**
     * Stops the spinner on every outcome. On failure the adapter shows its load-more failure state
     * and page stays unchanged, so a retry asks for the same page again. A success with null datas
     * changes nothing else.
     */
    override fun onCouponListResponse(isSucceed: Boolean, msg: String?, datas: ListInfo<CouponInfo>?) {
        refresh_layout.isRefreshing = false
        if (isSucceed) {
            datas?.let {
                if (it.firstPage) {//第一页：清空旧数据
                    mData.clear()
                    mAdapter.setEnableLoadMore(true)
                }
                mData.addAll(it.list)
                // For example, refresh sets page to 1, the page-1 response raises it to 2, and the
                // next load-more asks for page 2.
                page++
                mAdapter.loadMoreComplete()
                // Calling loadMoreEnd after loadMoreComplete marks the list as finished, so no
                // further load-more requests are made after the last page.
                if (it.lastPage) {
                    mAdapter.loadMoreEnd()
                }
                mAdapter.notifyDataSetChanged()
            }
        }else {
            mAdapter.loadMoreFail()
        }
    }
}
