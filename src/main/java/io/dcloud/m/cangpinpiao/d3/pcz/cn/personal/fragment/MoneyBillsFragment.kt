/*
 * Shows one month of money bills as a paged list that the user can filter. The first page is
 * fetched once, when the fragment has both created its view and become visible. Pull-to-refresh,
 * each filter picker and load-more all go through loadHttp, which builds the query from the shared
 * filter fields and pageNum and hands it to the presenter. The presenter replies through
 * onGetAppUserMoneyBillDTOResponse, which replaces or extends mData (the list the adapter
 * displays) and advances pageNum. The filter fields persist between pages, so load-more requests
 * keep the current filters.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MoneyBillsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MoneyBillsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyAccountSelectTypeInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.MoneyBillsPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MoneyBillsView
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.fragment_money_bills.*
import m.base.view.fragment.BaseFragment
import m.widget.ext.click

/**
 * 我的账单
 */
class MoneyBillsFragment : BaseFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, MoneyBillsView {

    /**
     * Set in onCreateView so that setUserVisibleHint, which can arrive before the view exists,
     * does not start a load whose response would touch views that are not there yet.
     */
    private var isCreateView = false
    /**
     * Guards lazyLoad so the initial fetch happens once, even when both onActivityCreated and
     * setUserVisibleHint see the fragment as visible.
     */
    private var isLoadData = false

    /**
     * The adapter holds this same list instance; the response handler mutates it and then calls
     * notifyDataSetChanged.
     */
    private val mData: MutableList<MoneyBillsInfo> by lazy {
        arrayListOf<MoneyBillsInfo>()
    }

    private val mAdapter: MoneyBillsAdapter by lazy {
        MoneyBillsAdapter(mData)
    }

    /**
     * Next page to request: reset to 1 by onRefresh and increased after each successful response
     * with data.
     */
    private var pageNum = 1
    private val pageSize = 20

    private val mPresenter: MoneyBillsPresenter by lazy {
        MoneyBillsPresenter(this)
    }

    /**
     * For these filters, -1 means no filter: loadHttp leaves the parameter out of the request.
     */
    private var flow = -1 // -1默认,  1流入, 2流出
    private var orderType = -1 // -1默认, 1首发订单, 2流通订单, 3抵用订单, 4首发退款, 5抵用退款
    private var payWay = -1 // -1默认, 1微信, 2支付宝, 3钱包
    /**
     * Selected month in the pattern of format; empty until onViewCreated sets it to the current
     * month.
     */
    private var time = ""

    private val mDrawableRightRed by lazy {
        Global.getDrawable(R.mipmap.rectangle_red_bottom)
    }

    private val mDrawableRightGray by lazy {
        Global.getDrawable(R.mipmap.arrow_gray_triangle_bottom)
    }

    val format = SimpleDateFormat("yyyy-MM")

    override fun getLayoutId() = R.layout.fragment_money_bills

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCreateView = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // If already visible when the activity is created, load now; otherwise setUserVisibleHint
        // triggers the load later.
        if (userVisibleHint) {
            lazyLoad()
        }
    }

    //可见时懒加载数据
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isCreateView) {
            lazyLoad()
        }
    }

    /**
     * Runs loadData at most once per fragment instance; later reloads come from refresh, load-more
     * or the pickers.
     */
    private fun lazyLoad() {
        if (!isLoadData) {
            loadData()
            isLoadData = true
        }
    }

    /**
     * Delegates to onRefresh, so every filter change restarts from page 1 instead of appending to
     * the old filter's results.
     */
    private fun loadData() {
        onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerview?.layoutManager =
            LinearLayoutManager(activity!!)

        recyclerview?.addItemDecoration(
            LinearSpacingItemDecoration.Builder().hasHead(false)
                .top(15)
                .bottom(15)
                .build()
        )
        recyclerview?.adapter = mAdapter
        refresh_layout.setOnRefreshListener(this)
        // The empty layout shows whenever mData has no items, including before the first response
        // arrives.
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerview)
        mAdapter.setOnLoadMoreListener(this, recyclerview)
        // Default month filter used by the first request.
        time = format.format(Date(System.currentTimeMillis()))

        tv_date.text = time
        rl_date.click {
            optionsColorChange(tv_date)
            showMonthDialog()
        }
        tv_pay_type.click {
            optionsColorChange(tv_pay_type)
            showPayTypeDialog()
        }
        tv_flow.click {
            optionsColorChange(tv_flow)
            showFlowDialog()
        }
        tv_business_type.click {
            optionsColorChange(tv_business_type)
            showBusinessTypeDialog()
        }

        // setCompoundDrawables draws using the drawable's bounds, which start empty, so without
        // these calls the arrows would draw at zero size.
        mDrawableRightGray!!.setBounds(
            0,
            0,
            mDrawableRightGray!!.intrinsicWidth,
            mDrawableRightGray!!.intrinsicHeight
        )
        mDrawableRightRed!!.setBounds(
            0,
            0,
            mDrawableRightRed!!.intrinsicWidth,
            mDrawableRightRed!!.intrinsicHeight
        )
    }

    /**
     * Resets all four filter headers to gray with a gray arrow, then marks the tapped one red. It
     * runs before its picker opens, so the highlight stays after the picker closes.
     */
    fun optionsColorChange(selectView: TextView) {
        tv_date.setTextColor(Global.getColor(R.color.color_999999)!!)
        tv_date.setCompoundDrawables(null, null, mDrawableRightGray, null)
        tv_pay_type.setTextColor(Global.getColor(R.color.color_999999)!!)
        tv_pay_type.setCompoundDrawables(null, null, mDrawableRightGray, null)
        tv_flow.setTextColor(Global.getColor(R.color.color_999999)!!)
        tv_flow.setCompoundDrawables(null, null, mDrawableRightGray, null)
        tv_business_type.setTextColor(Global.getColor(R.color.color_999999)!!)
        tv_business_type.setCompoundDrawables(null, null, mDrawableRightGray, null)

        selectView.setTextColor(Global.getColor(R.color.color_E62326)!!)
        selectView.setCompoundDrawables(null, null, mDrawableRightRed, null)
    }

    override fun onRefresh() {
        pageNum = 1
        // Load-more stays off while page 1 is pending, so a load-more cannot fire in between; the
        // response re-enables it when firstPage is true.
        mAdapter.setEnableLoadMore(false)
        loadHttp()
    }

    /**
     * Requests whatever pageNum the last successful response left, with the same filters.
     */
    override fun onLoadMoreRequested() {
        loadHttp()
    }

    private fun loadHttp() {
        mPresenter?.let {
            val params = HttpParams()
            // The server receives a full date on the first day of the month, e.g. time "yyyy-MM"
            // becomes "yyyy-MM-01".
            params.put("time", time + "-01")
            params.put("pageNum", pageNum)
            params.put("pageSize", pageSize)
            if (flow != -1) {
                params.put("flow", flow)
            }
            if (orderType != -1) {
                params.put("orderType", orderType)
            }
            if (payWay != -1) {
                params.put("payWay", payWay)
            }
            it.getAppUserMoneyBillDTO(params)
        }
    }

    private fun showMonthDialog() {
        TimePickerView.Builder(
            activity,
            TimePickerView.OnTimeSelectListener { date, v ->
                time = format.format(date)
                tv_date.text = time
                // Reloads from page 1 for the newly picked month.
                loadData()
            })
            .setTitleText("月份选择")
            //年月日时分秒 的显示与否，不设置则默认全部显示
            .setType(
                booleanArrayOf(
                    true,
                    true,
                    false,
                    false,
                    false,
                    false
                )
            )
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setOutSideCancelable(false)
            .build()
            .show()
    }

    /**
     * Entry 0 carries -1, so choosing it clears the pay-way filter and restores the placeholder
     * label; options1 in the listener is the index into this list.
     */
    val mPayTypeSelectList: MutableList<MyAccountSelectTypeInfo> by lazy {
        mutableListOf(
            MyAccountSelectTypeInfo(-1, "支付渠道"),
            MyAccountSelectTypeInfo(1, "微信"),
            MyAccountSelectTypeInfo(2, "支付宝"),
            MyAccountSelectTypeInfo(3, "钱包")
        )
    }

    private fun showPayTypeDialog() {
        val optionsPickerView =
            OptionsPickerView.Builder(activity,
                OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                    payWay = mPayTypeSelectList[options1].parameter
                    // The header shows the picked label, so after reset it reads the placeholder
                    // again.
                    tv_pay_type.text = mPayTypeSelectList[options1].label
                    loadData()
                })
                .setTitleText("支付渠道")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .setCyclic(false, false, false)
                .build<MyAccountSelectTypeInfo>()
        optionsPickerView.setPicker(mPayTypeSelectList)
        optionsPickerView.show()
    }

    /**
     * Same pattern as mPayTypeSelectList: -1 at index 0 clears the flow filter.
     */
    val mFlowSelectList: MutableList<MyAccountSelectTypeInfo> by lazy {
        mutableListOf(
            MyAccountSelectTypeInfo(-1, "流入/流出"),
            MyAccountSelectTypeInfo(1, "流入"),
            MyAccountSelectTypeInfo(2, "流出")
        )
    }

    private fun showFlowDialog() {
        val optionsPickerView =
            OptionsPickerView.Builder(activity,
                OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                    flow = mFlowSelectList[options1].parameter
                    tv_flow.text = mFlowSelectList[options1].label
                    loadData()
                })
                .setTitleText("流入/流出")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .setCyclic(false, false, false)
                .build<MyAccountSelectTypeInfo>()
        optionsPickerView.setPicker(mFlowSelectList)
        optionsPickerView.show()
    }

    /**
     * Index 0 (-1) clears the order-type filter; the other parameters match the codes listed at
     * orderType.
     */
    val mBusinessTypeSelectList: MutableList<MyAccountSelectTypeInfo> by lazy {
        mutableListOf(
            MyAccountSelectTypeInfo(-1, "业务类型"),
            MyAccountSelectTypeInfo(1, "首发订单"),
            MyAccountSelectTypeInfo(2, "流通订单"),
            MyAccountSelectTypeInfo(3, "抵用订单"),
            MyAccountSelectTypeInfo(4, "首发退款"),
            MyAccountSelectTypeInfo(5, "抵用退款")
        )
    }

    private fun showBusinessTypeDialog() {
        val optionsPickerView =
            OptionsPickerView.Builder(activity,
                OptionsPickerView.OnOptionsSelectListener { options1, option2, options3, v ->
                    orderType = mBusinessTypeSelectList[options1].parameter
                    tv_business_type.text = mBusinessTypeSelectList[options1].label
                    loadData()
                })
                .setTitleText("业务类型")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .setCyclic(false, false, false)
                .build<MyAccountSelectTypeInfo>()
        optionsPickerView.setPicker(mBusinessTypeSelectList)
        optionsPickerView.show()
    }

    override fun onGetAppUserMoneyBillDTOResponse(
        isSucceed: Boolean,
        msg: String,
        data: ListInfo<MoneyBillsInfo>?
    ) {
        // Stops the refresh spinner whether the request succeeded or failed.
        refresh_layout?.isRefreshing = false
        if (isSucceed) {
            // A successful reply with null data leaves the list, pageNum and load-more state
            // unchanged.
            data?.let {
                // The server's firstPage flag decides whether to replace the list or append to it;
                // it also re-enables the load-more that onRefresh turned off.
                if (it.firstPage) {
                    mData.clear()
                    mAdapter.setEnableLoadMore(true)
                }
                mData.addAll(it.list)
                // Advanced only on success, so a failed load-more retries the same page.
                pageNum++
                mAdapter.loadMoreComplete()
                // On the last page, load-more is ended, so no further page requests are made until
                // the next refresh re-enables it.
                if (it.lastPage) {
                    mAdapter.loadMoreEnd(true)
                }
                mAdapter.notifyDataSetChanged()
            }
        } else {
            // On failure the message is shown and load-more is marked failed; mData and pageNum
            // are kept.
            Global.showToast(msg)
            mAdapter.loadMoreFail()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter drop its reference to this view so late responses are not delivered
        // to a destroyed fragment.
        mPresenter?.destroyView()
    }

}
