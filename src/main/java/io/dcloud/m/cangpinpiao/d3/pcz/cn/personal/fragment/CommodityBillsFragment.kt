/*
 * Shows a paged list of commodity bills filtered by month, flow and business type, and loads it
 * lazily the first time the fragment has both a view and a visible hint. Pull-to-refresh and every
 * filter pick go through onRefresh, which resets pageNum to 1. Load-more requests whichever page
 * pageNum currently points at. loadHttp turns the shared filter fields into request parameters for
 * the presenter, whose callback onmGetAppUserCommodityBillDTOResponse fills mData and advances
 * pageNum. The adapter draws straight from mData, so the list and the page counter must change
 * together.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bigkoo.pickerview.OptionsPickerView
import com.bigkoo.pickerview.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.CommodityBillsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityBillsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyAccountSelectTypeInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.CommodityBillsPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.CommodityBillsView

import java.text.SimpleDateFormat
import java.util.Date

import m.base.view.fragment.BaseFragment
import m.widget.ext.click

/**
 * 商品账单
 */
class CommodityBillsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, CommodityBillsView {

    /**
     * Set in onCreateView so that setUserVisibleHint only loads once a view exists; loadData calls
     * requireView, which throws before then.
     */
    private var isCreateView = false
    /**
     * Lets the automatic first load happen only once; later loads come from refresh, load-more or
     * a filter pick.
     */
    private var isLoadData = false

    /**
     * The same list instance backs the adapter, so the response handler mutates it and then calls
     * notifyDataSetChanged.
     */
    private val mData: MutableList<CommodityBillsInfo> by lazy { mutableListOf<CommodityBillsInfo>() }
    private val mAdapter: CommodityBillsAdapter by lazy { CommodityBillsAdapter(mData) }

    /**
     * The next page to request: it is reset to 1 on refresh and incremented after each successful
     * response, so after the first page arrives a load-more asks for page 2.
     */
    private var pageNum = 1
    private val pageSize = 20

    /**
     * Holds a month in the yyyy-MM form of format; loadHttp appends "-01" before sending it.
     */
    private var time = "" //要查询的日期
    /**
     * The value -1 means no filter, and loadHttp then leaves the parameter out.
     */
    private var flow = -1 //流向 -1全部 1首发购入 2流通购入 3流通售出 4大师抵用获得 5抵用流出 6首发退款 7抵用退款
    /**
     * As with flow, -1 leaves the parameter out of the request.
     */
    private var type = -1 //1首发 2流通 3抵用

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
        // Covers a visible hint that arrived before the view existed, when setUserVisibleHint
        // skipped loading.
        if (userVisibleHint) {
            lazyLoad()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Both conditions are needed, because the hint can change before onCreateView or after the
        // data is already loaded.
        if (isVisibleToUser && isCreateView) {
            lazyLoad()
        }
    }

    private fun lazyLoad() {
        if (!isLoadData) {
            loadData()
            isLoadData = true
        }
    }

    private fun loadData() {
        // Calling onRefresh directly does not show the spinner, so it is turned on here; the
        // response handler turns it off.
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = true
        onRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_commodity_bills
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerview)?.apply {
            layoutManager = LinearLayoutManager(activity!!)
            addItemDecoration(
                LinearSpacingItemDecoration.Builder().hasHead(false).top(15).bottom(15).build()
            )
            adapter = mAdapter
        }

        // Shown by the adapter while mData is empty.
        mAdapter.setEmptyView(R.layout.empty_layout, requireView().findViewById(R.id.recyclerview))

        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener(this)

        // Load-more stays disabled until the first page of a response re-enables it.
        mAdapter.setOnLoadMoreListener(this, requireView().findViewById(R.id.recyclerview))


        // The initial filter is the current month, so the first request asks for this month's
        // bills.
        time = format.format(Date(System.currentTimeMillis()))
        requireView().findViewById<TextView>(R.id.tv_date).text = time

        // Each filter header highlights itself and then opens its picker.
        requireView().findViewById<RelativeLayout>(R.id.rl_date).click {
            optionsColorChange(requireView().findViewById(R.id.tv_date))
            showMonthDialog()
        }

        requireView().findViewById<TextView>(R.id.tv_flow).click {
            optionsColorChange(requireView().findViewById(R.id.tv_flow))
            showFlowDialog()
        }
        requireView().findViewById<TextView>(R.id.tv_business_type).click {
            optionsColorChange(requireView().findViewById(R.id.tv_business_type))
            showBusinessTypeDialog()
        }

        // setCompoundDrawables draws nothing without bounds, so both arrows get their intrinsic
        // size here before optionsColorChange uses them.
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

    private val mDrawableRightRed: Drawable? by lazy { Global.getDrawable(R.mipmap.rectangle_red_bottom) }
    private val mDrawableRightGray: Drawable? by lazy { Global.getDrawable(R.mipmap.arrow_gray_triangle_bottom) }

    /**
     * Resets all three headers to gray with a gray arrow, then marks only selectView in red, so at
     * most one header is highlighted.
     */
    fun optionsColorChange(selectView: TextView) {
        requireView().findViewById<TextView>(R.id.tv_date).setTextColor(Global.getColor(R.color.color_999999)!!)
        requireView().findViewById<TextView>(R.id.tv_date).setCompoundDrawables(null, null, mDrawableRightGray, null)

        requireView().findViewById<TextView>(R.id.tv_flow).setTextColor(Global.getColor(R.color.color_999999)!!)
        requireView().findViewById<TextView>(R.id.tv_flow).setCompoundDrawables(null, null, mDrawableRightGray, null)

        requireView().findViewById<TextView>(R.id.tv_business_type).setTextColor(Global.getColor(R.color.color_999999)!!)
        requireView().findViewById<TextView>(R.id.tv_business_type).setCompoundDrawables(null, null, mDrawableRightGray, null)

        selectView.setTextColor(Global.getColor(R.color.color_E62326)!!)
        selectView.setCompoundDrawables(null, null, mDrawableRightRed, null)
    }


    override fun onRefresh() {
        // Disabling load-more stops a page request from running alongside the refresh and sharing
        // pageNum; it is enabled again when a first page arrives.
        pageNum = 1
        mAdapter.setEnableLoadMore(false)
        loadHttp()
    }

    override fun onLoadMoreRequested() {
        // pageNum already points at the next unread page, because the last success incremented it.
        loadHttp()
    }

    private fun loadHttp() {
        HttpParams().let { params ->
            params.put("pageNum", pageNum)
            params.put("pageSize", pageSize)
            params.put("time", time + "-01")
            // Filters left at -1 are omitted, so the server receives only the month.
            if (flow != -1) params.put("flow", flow)
            if (type != -1) params.put("type", type)
            // The result comes back asynchronously through onmGetAppUserCommodityBillDTOResponse.
            mPresenter?.getAppUserCommodityBillDTO(params)
        }
    }

    private val mPresenter: CommodityBillsPresenter by lazy { CommodityBillsPresenter(this) }

    /**
     * Shared by the initial month and the month picker, so time always has the same yyyy-MM shape.
     */
    val format = SimpleDateFormat("yyyy-MM")

    private fun showMonthDialog() {
        // Only the year and month columns are shown; the picked month replaces time and restarts
        // the list from page 1 through loadData.
        TimePickerView.Builder(activity, object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date, v: View?) {
                time = format.format(date)
                requireView().findViewById<TextView>(R.id.tv_date).text = time
                loadData()
            }

        }).setTitleText("月份选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setOutSideCancelable(false)
            .setType(booleanArrayOf(true, true, false, false, false, false)).build().show()
    }

    /**
     * Picker indices map directly onto this list; the first entry carries -1 with the header
     * label, so picking it clears the filter and restores the original text.
     */
    val mFlowSelectList: MutableList<MyAccountSelectTypeInfo> by lazy { mutableListOf(MyAccountSelectTypeInfo(-1, "流向"), MyAccountSelectTypeInfo(1, "首发购入"), MyAccountSelectTypeInfo(2, "流通购入"), MyAccountSelectTypeInfo(3, "流通售出"), MyAccountSelectTypeInfo(4, "大师抵用获得"), MyAccountSelectTypeInfo(5, "抵用流出"), MyAccountSelectTypeInfo(6, "首发退款"), MyAccountSelectTypeInfo(7, "抵用退款")) }

    private fun showFlowDialog() {
        val mFlowSelect = OptionsPickerView.Builder(activity, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(option1: Int, option2: Int, options3: Int, v: View?) {
                requireView().findViewById<TextView>(R.id.tv_flow).text = mFlowSelectList[option1].label
                // Takes effect in the next loadHttp, which loadData starts at once.
                flow = mFlowSelectList[option1].parameter
                loadData()
            }
        }).setTitleText("流向").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK) //设置选中文本的颜色值
            .setContentTextSize(20).setOutSideCancelable(false).setCyclic(false, false, false).build<MyAccountSelectTypeInfo>()
        mFlowSelect.setPicker(mFlowSelectList)
        mFlowSelect.show()
    }

    /**
     * Same scheme as mFlowSelectList: index 0 with -1 removes the type filter.
     */
    val mBusinessTypeSelectList: MutableList<MyAccountSelectTypeInfo> by lazy { mutableListOf(MyAccountSelectTypeInfo(-1, "业务板块"), MyAccountSelectTypeInfo(1, "首发"), MyAccountSelectTypeInfo(2, "流通"), MyAccountSelectTypeInfo(3, "抵用")) }

    private fun showBusinessTypeDialog() {
        val mBusinessTypeSelect = OptionsPickerView.Builder(activity, object : OptionsPickerView.OnOptionsSelectListener {
            override fun onOptionsSelect(option1: Int, option2: Int, options3: Int, v: View?) {
                requireView().findViewById<TextView>(R.id.tv_business_type).text = mBusinessTypeSelectList[option1].label
                type = mBusinessTypeSelectList[option1].parameter
                loadData()
            }
        }).setTitleText("业务板块").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK) //设置选中文本的颜色值
            .setContentTextSize(20).setOutSideCancelable(false).setCyclic(false, false, false).build<MyAccountSelectTypeInfo>()
        mBusinessTypeSelect.setPicker(mBusinessTypeSelectList)
        mBusinessTypeSelect.show()
    }

    /**
     * Stops the spinner through view?. so a response that arrives after the view is gone does not
     * crash. On success, a first page clears old rows and re-enables load-more. The new rows are
     * then appended and pageNum advances; for example, a refresh that receives page 1 leaves
     * pageNum at 2. A last page ends load-more. On failure pageNum stays put, so retrying
     * load-more asks for the same page again.
     */
    override fun onmGetAppUserCommodityBillDTOResponse(isSucceed: Boolean, msg: String,
                                                       datas: ListInfo<CommodityBillsInfo>?) {
        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
        if (isSucceed) {
            datas?.let { info ->
                if (info.firstPage) {
                    mData.clear()
                    mAdapter.setEnableLoadMore(true)
                }
                mData.addAll(info.list)
                pageNum++
                mAdapter.loadMoreComplete()
                // Called after loadMoreComplete so the end state wins when this is the final page.
                if (info.lastPage) mAdapter.loadMoreEnd(true)

                mAdapter.notifyDataSetChanged()
            }
        } else {
            Global.showToast(msg)
            mAdapter.loadMoreFail()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's hold on this view so that late callbacks are not delivered to a
        // destroyed fragment.
        mPresenter?.destroyView()
    }

}
