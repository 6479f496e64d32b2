/*
 * Shows a paged list of coupons in a RecyclerView and, when mType is 0, lets the user pick coupons
 * within per-amount limits. initData sends type and price through the presenter for page 1.
 * onListResponse adds each returned page to mData, the list the adapter shares, and records
 * whether it was the last page. A scroll listener asks for the next page when scrolling stops on
 * the final row, while mSelected counts picks per amount against priceList. Callers read the picks
 * back through getSelectedCoupon.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.CouponDialogAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.presenter.impl.CouponDialogFPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.view.CouponDialogFView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CouponInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

import kotlinx.android.synthetic.main.fragment_coupon_dialog.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * priceJsonArray is sent to the server as the price parameter, priceList gives the number of
 * coupons of each amount that may be selected, and mType sets the list type; selection is enabled
 * only when it is 0.
 */
class CouponDialogFragment(private val priceJsonArray: JSONArray?, private val priceList: Map<Double, Int>?, private val mType : Int) : TicketBaseFragment(),
    CouponDialogFView, BaseQuickAdapter.RequestLoadMoreListener {
    private val mData: MutableList<CouponInfo> by lazy { mutableListOf<CouponInfo>() }
    private val mAdapter: CouponDialogAdapter by lazy { CouponDialogAdapter(R.layout.item_coupon_dialog, mData) }
    private val mPresenter: CouponDialogFPresenter by lazy { CouponDialogFPresenter(this) }
    private var page = 1
    private var mLoadMoreEnd = false
    private var mLoadMoreFail = false
    private val mParams: JSONObject by lazy { JSONObject() }
    /**
     * Number of coupons currently selected for each amount, keyed the same way as priceList.
     */
    private val mSelected: MutableMap<Double, Int> by lazy { mutableMapOf<Double, Int>() }

    /**
     * 获取布局资源
     *
     * @return 布局资源ID
     */
    override fun getLayoutRes(): Int {
        return R.layout.fragment_coupon_dialog
    }

    /**
     * View初始化
     *
     * @param root 根布局
     */
    override fun initView(root: View) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // Parameters are filled once here, and the same object is reused for every later page
        // request.
        mParams.put("type", mType)
        mParams.put("price", priceJsonArray)
        page = 1
        mPresenter.getList(page, mParams)

        mAdapter.setType(mType)
    }

    /**
     * 设置监听器
     */
    override fun initListener() {
        if (mType == 0) {
            mAdapter.setOnItemChildClickListener { adapter, _, position ->
                val info = adapter.getItem(position) as CouponInfo
                val parseDouble = info.couponAmount.toDouble()

                if (info.isSelected) {
                    info.isSelected = false
                    // Deselecting lowers the count but keeps the key, so a later pick of this
                    // amount goes through the limit check below.
                    mSelected[parseDouble] = mSelected[parseDouble]!! - 1
                } else {
                    if (mSelected.containsKey(parseDouble)) {
                        val key = priceList!![parseDouble]
                        val value = mSelected[parseDouble]!!
                        // With priceList {10.0=2}, the first 10.0 coupon stores a count of 1, the
                        // second passes 1 < 2 and stores 2, and the third fails 2 < 2 and only
                        // shows a toast.
                        if (value < key!!) {
                            info.isSelected = true
                            mSelected[parseDouble] = mSelected[parseDouble]!! + 1
                        } else {
                            showToast("已超出可兑换金额")
                        }
                    } else {
                        info.isSelected = true
                        mSelected[parseDouble] = 1
                    }
                }

                adapter.notifyDataSetChanged()
            }
        }

        mAdapter.setOnLoadMoreListener(this, recyclerView)

        // Drives paging: when scrolling stops with the last adapter position visible, the next
        // page is requested, or the end footer is shown once lastPage was reported.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                        val totalItemCount = mAdapter.itemCount - 1
                        if (lastVisibleItem == totalItemCount) {
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd) {
                                    page += 1
                                    mPresenter.getList(page, mParams)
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
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.destroyView()
    }

    /**
     * A null response is ignored. A first page replaces the existing rows, any other page is
     * appended after them, and lastPage decides whether later scrolls ask for more.
     */
    override fun onListResponse(listInfo: ListInfo<CouponInfo>?) {
        if (listInfo != null) {
            mLoadMoreEnd = listInfo.lastPage

            if (listInfo.firstPage) {
                mData.clear()
            }

            refreshList(listInfo.list)
        }
    }

    /**
     * 刷新数据
     * @param list List<CouponInfo>?
     */
    private fun refreshList(list: List<CouponInfo>?) {
        if (list != null) {
            mData.addAll(list)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Called by the adapter's load-more mechanism. It never requests data itself and only marks
     * the footer as ended or failed, because fetching is left to the scroll listener.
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

    /**
     * Copies the selected coupons from the adapter's current data into a new list in display
     * order; the list is empty when nothing is selected.
     */
    fun getSelectedCoupon(): List<CouponInfo> {
        val list: MutableList<CouponInfo> = mutableListOf()

        val data = mAdapter.data

        for (info in data) {
            if (info.isSelected) {
                list.add(info)
            }
        }
        return list
    }
}
