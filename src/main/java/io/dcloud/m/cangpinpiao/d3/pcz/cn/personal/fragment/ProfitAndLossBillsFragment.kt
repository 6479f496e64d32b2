/*
 * Shows a paged, pull-to-refresh list of profit and loss bills, filtered by month and by a
 * profit/loss choice. The first load waits until the fragment is both created and visible. Every
 * later reload goes through loadData, onRefresh and loadHttp, which read the shared pageNum, time
 * and profit fields when called and pass them to the presenter. The presenter answers in
 * onGetAppUserCirculateBillDTOResponse, which replaces or appends rows, advances pageNum and
 * drives the adapter's load-more state.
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
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ProfitAndLossBillsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CirculateBillDTOInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyAccountSelectTypeInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.ProfitAndLossBillsPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.ProfitAndLossBillsView

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.fragment_profit_and_loss_bills.*

import m.base.view.fragment.BaseFragment
import m.widget.ext.click

class ProfitAndLossBillsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, ProfitAndLossBillsView {
    /**
     * Set in onCreateView so that setUserVisibleHint, which may arrive before any view exists,
     * only starts a load once refresh_layout can be touched.
     */
    private var isCreateView: Boolean = false
    /**
     * Guards the first automatic load so it runs once; filter changes call loadData directly
     * instead.
     */
    private var isLoadData: Boolean = false
    private val mData by lazy {
        mutableListOf<CirculateBillDTOInfo>()
    }
    private val mAdapter by lazy {
        ProfitAndLossBillsAdapter(mData)
    }
    /**
     * Next page to request: reset to 1 by onRefresh and incremented only after a successful
     * response, so the first page is followed by a request for page 2.
     */
    private var pageNum: Int = 1
    private val pageSize: Int = 20
    /**
     * Month text in the yyyy-MM form of format; loadHttp appends -01 so the server receives the
     * first day of that month.
     */
    private var time: String = ""
    /**
     * -1 means no profit filter, and loadHttp then omits the parameter; 1 and 2 come from
     * mProfitAndLossSelectList.
     */
    private var profit: Int = -1
    private val mPresenter by lazy {
        ProfitAndLossBillsPresenter(this)
    }
    /**
     * Bounds for both drawables are set in onViewCreated, because setCompoundDrawables draws
     * nothing for a drawable without bounds.
     */
    private val mDrawableRightRed by lazy {
        Global.getDrawable(R.mipmap.rectangle_red_bottom)
    }
    private val mDrawableRightGray by lazy {
        Global.getDrawable(R.mipmap.arrow_gray_triangle_bottom)
    }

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
        // Covers the case where the fragment is already visible before onActivityCreated, when
        // setUserVisibleHint could not load yet.
        if (userVisibleHint) {
            lazyLoad()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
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
        // The spinner is switched on by hand because this refresh is started in code, not by a
        // swipe.
        refresh_layout.isRefreshing = true
        onRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_profit_and_loss_bills
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerview?.let {
            it.layoutManager = LinearLayoutManager(activity!!)
            it.addItemDecoration(LinearSpacingItemDecoration.Builder().hasHead(false).top(15).bottom(15).build())
            it.adapter = mAdapter
        }
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerview)
        refresh_layout.setOnRefreshListener(this)
        mAdapter.setOnLoadMoreListener(this, recyclerview)
        // The default filter is the current month.
        time = format.format(Date(System.currentTimeMillis()))
        tv_date.text = time
        rl_date.click {
            optionsColorChange(tv_date)
            showMonthDialog()
        }
        tv_profit_and_loss.click {
            optionsColorChange(tv_profit_and_loss)
            showProfitAndLossDialog()
        }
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
     * Resets both filter labels to gray with the gray arrow, then marks only the tapped one red
     * with the red arrow.
     */
    fun optionsColorChange(selectView: TextView) {
        tv_date.setTextColor(Global.getColor(R.color.color_999999)!!)
        tv_date.setCompoundDrawables(null, null, mDrawableRightGray, null)
        tv_profit_and_loss.setTextColor(Global.getColor(R.color.color_999999)!!)
        tv_profit_and_loss.setCompoundDrawables(null, null, mDrawableRightGray, null)
        selectView.setTextColor(Global.getColor(R.color.color_E62326)!!)
        selectView.setCompoundDrawables(null, null, mDrawableRightRed, null)
    }

    override fun onRefresh() {
        pageNum = 1
        // Load-more is off while page 1 is fetched, so a scroll cannot request a page while
        // pageNum is being reset; it is switched back on when the first page arrives.
        mAdapter.setEnableLoadMore(false)
        loadHttp()
    }

    override fun onLoadMoreRequested() {
        loadHttp()
    }

    fun loadHttp() {
        val params = HttpParams().apply {
            put("pageNum", pageNum)
            put("pageSize", pageSize)
            put("time", "$time-01")
            if (profit != -1) {
                put("profit", profit)
            }
        }
        mPresenter.getAppUserCirculateBillDTO(params)
    }

    val format = SimpleDateFormat("yyyy-MM")

    private fun showMonthDialog() {
        val pvTime = TimePickerView.Builder(
            activity
        ) { date, v -> //选中事件回调
            time = format.format(date)
            // Picker callback: stores the chosen month, shows it and reloads from page 1 with the
            // current profit filter.
            tv_date.text = time
            loadData()
        }
            .setTitleText("盈/亏")//标题文字
            .setDividerColor(Color.BLACK)//设置分割线的颜色
            .setTextColorCenter(Color.BLACK)//设置选中项的颜色
            .setOutSideCancelable(false)//点击外部是否dismiss
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .build()
        pvTime.show()
    }

    /**
     * A picker index maps straight to an entry here, and parameter becomes the profit field, so
     * index 0 clears the filter.
     */
    val mProfitAndLossSelectList by lazy {
        mutableListOf(
            MyAccountSelectTypeInfo(-1, "盈/亏"),
            MyAccountSelectTypeInfo(1, "盈"),
            MyAccountSelectTypeInfo(2, "亏")
        )
    }

    private fun showProfitAndLossDialog() {

        val pvOptions = OptionsPickerView.Builder(
            activity
        ) { options1, option2, options3, v ->
            tv_profit_and_loss.text = mProfitAndLossSelectList[options1].label
            // Only the first picker column is used; options1 is the index into
            // mProfitAndLossSelectList.
            profit = mProfitAndLossSelectList[options1].parameter
            loadData()
        }
            .setTitleText("盈/亏")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .setOutSideCancelable(false)
            .setCyclic(false, false, false)
            .build<MyAccountSelectTypeInfo>()
        pvOptions.setPicker(mProfitAndLossSelectList)
        pvOptions.show()
    }


    override fun onGetAppUserCirculateBillDTOResponse(
        isSucceed: Boolean,
        msg: String,
        datas: ListInfo<CirculateBillDTOInfo>?
    ) {
        // Stops the spinner on every response, whether it succeeded or failed.
        refresh_layout.isRefreshing = false
        if (isSucceed) {
            datas?.let {
                // A first page replaces the old rows and re-enables load-more. The sign of
                // profitSum picks the text and colour: a negative value keeps its own minus sign
                // and uses color_166214, a positive one gets a plus and color_E62326, and zero
                // gets a plus and color_333333.
                if (it.firstPage) {
                    mData.clear()
                    mAdapter.setEnableLoadMore(true)
                    if (it.profitSum < 0) {
                        tv_price.text = "总盈亏额 ${Utils.doubleFromat(it.profitSum)}"
                        tv_price.setTextColor(Global.getColor(R.color.color_166214)!!)
                    } else if (it.profitSum > 0) {
                        tv_price.text = "总盈亏额 +${Utils.doubleFromat(it.profitSum)}"
                        tv_price.setTextColor(Global.getColor(R.color.color_E62326)!!)
                    } else {
                        tv_price.text = "总盈亏额 +${Utils.doubleFromat(it.profitSum)}"
                        tv_price.setTextColor(Global.getColor(R.color.color_333333)!!)
                    }
                }
                mData.addAll(it.list)
                // Advanced only here, so a failed request leaves pageNum unchanged and a retry
                // asks for the same page.
                pageNum++
                mAdapter.loadMoreComplete()
                // On the last page the adapter stops asking for more until onRefresh enables
                // load-more again.
                if (it.lastPage) {
                    mAdapter.loadMoreEnd(true)
                }
                mAdapter.notifyDataSetChanged()
            }
        } else {
            // Marks the load-more footer as failed. A successful response with null datas changes
            // nothing except stopping the spinner.
            mAdapter.loadMoreFail()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter that this view is being destroyed.
        mPresenter.destroyView()
    }
}
