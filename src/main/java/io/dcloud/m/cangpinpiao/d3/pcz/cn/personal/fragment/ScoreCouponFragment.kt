/*
 * Shows a paged list of coupons that can be exchanged for points, sortable by amount or by points,
 * and lets the user exchange one after a confirmation dialog. The fragment asks
 * ScoreCouponFPresenter for pages and gets the results back through the onListResponse and
 * onConvertResponse callbacks. The request methods set page, loadStatus and mOrderBy before each
 * call, and the callbacks read them to decide whether to replace or append rows and whether more
 * pages remain. Swipe refresh, sort taps and a successful exchange all restart from page 1.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ScoreCouponFAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MyVoucherActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.ScoreActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ScoreCouponInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.ScoreCouponFPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.ScoreCouponFView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog

import kotlinx.android.synthetic.main.fragment_score_coupon.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class ScoreCouponFragment : TicketBaseFragment(), ScoreCouponFView {
    private val mPresenter: ScoreCouponFPresenter by lazy { ScoreCouponFPresenter(this) }
    /**
     * mData is handed to the adapter when it is built, and refreshList fills it and then notifies
     * the adapter.
     */
    private val mData: MutableList<ScoreCouponInfo> by lazy {
        arrayListOf<ScoreCouponInfo>()
    }
    private val mAdapter: ScoreCouponFAdapter by lazy { ScoreCouponFAdapter(R.layout.item_score_coupon, mData) }
    /**
     * This is 1-based. It is incremented before a load-more request and rolled back if that
     * request fails.
     */
    private var page = 1
    //-1:默认 0、1:按金额排序 2、3:按积分排序
    private var mOrderBy = -1

    override fun initView(root: View) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
    }

    override fun initListener() {
        refresh_layout.setOnRefreshListener {
            initData()
        }
        mAdapter.run {
            // Load-more stays off until the first list response shows whether more rows exist.
            setEnableLoadMore(false)
            setOnLoadMoreListener({ getDataByLoadMore() }, recyclerView)
        }
        ll_money.onClick {
            tv_score_count.setTextColor(Global.getColor(R.color.color_999999)!!)
            iv_score_count.setImageResource(R.mipmap.rank_normal)
            tv_money.setTextColor(Global.getColor(R.color.color_E62326)!!)
            // A first tap, or a tap coming from the points sort, selects 0. Tapping again toggles
            // between 0 and 1.
            if (mOrderBy != 0) {
                mOrderBy = 0
                iv_money.setImageResource(R.mipmap.rank_low)
            } else {
                mOrderBy = 1
                iv_money.setImageResource(R.mipmap.rank_top)
            }
            // A sort change always reloads from page 1, so rows sorted the old way are never mixed
            // with rows sorted the new way.
            showSubLoading()
            getDataByRefreshOrInit()
        }

        ll_score_count.onClick {
            tv_money.setTextColor(Global.getColor(R.color.color_999999)!!)
            iv_money.setImageResource(R.mipmap.rank_normal)
            tv_score_count.setTextColor(Global.getColor(R.color.color_E62326)!!)
            // This mirrors the amount sort: a first tap selects 2, and later taps toggle between 2
            // and 3.
            if (mOrderBy != 2) {
                mOrderBy = 2
                iv_score_count.setImageResource(R.mipmap.rank_top)
            } else {
                mOrderBy = 3
                iv_score_count.setImageResource(R.mipmap.rank_low)
            }
            showSubLoading()
            getDataByRefreshOrInit()
        }
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)
        // Only taps on the btn_go child view open the exchange dialog. Other child views are
        // ignored.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.btn_go) {
                val item = adapter.getItem(position) as ScoreCouponInfo
                showConvertDialog(item.id, item.couponAmount, item.integral)
            }
        }
        ll_my_coupon.onClick {
            startActivity<MyVoucherActivity>()
        }
    }

    /**
     * The dialog shows the points cost and the coupon amount. Confirming passes only the coupon id
     * to the presenter.
     */
    private fun showConvertDialog(couponId: Int, couponAmount: Double, integral: Int) {
        val dialog = MidDialog(activity!!, R.layout.dialog_convert_confirm)
        dialog.show()
        val tv_first = dialog.findViewById<TextView>(R.id.tv_first)
        val tv_second = dialog.findViewById<TextView>(R.id.tv_second)
        tv_first.text = "确认使用${integral}积分"
        tv_second.text =
            "兑换¥${Utils.doubleFromatWithoutZero(couponAmount)}兑换券？"
        dialog.findViewById<View>(R.id.tv_cancle).onClick {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_confirm).onClick {
            dialog.dismiss()
            showSubLoading()
            mPresenter.convertCoupon(couponId)
        }
    }

    /**
     * This sets loadStatus to REFRESH, so onListResponse clears the old rows before adding the new
     * page.
     */
    private fun getDataByRefreshOrInit() {
        loadStatus = LoadStatus.REFRESH
        page = 1
        mPresenter.getList(mOrderBy, page)
    }

    /**
     * The page is raised before the request, so the callback's page * 20 check already uses the
     * new page.
     */
    fun getDataByLoadMore() {
        page++
        loadStatus = LoadStatus.LOADMORE
        mPresenter.getList(mOrderBy, page)
    }

    override fun initData() {
        getDataByRefreshOrInit()
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_score_coupon
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.destroyView()
    }

    override fun onListResponse(listInfo: ListInfo<ScoreCouponInfo>?, err: String) {
        hideDelayDialog()
        if (listInfo == null) {
            showToast(err)
            // After a failed load-more, the page goes back by one, so the next scroll asks for the
            // same page again. After a failed refresh, the current rows stay.
            if (loadStatus == LoadStatus.LOADMORE) {
                page--
            }
        } else {
            if (loadStatus != LoadStatus.LOADMORE) {
                mData.clear()
            }
            // Each page is counted as 20 items. For example, with a total of 45, page 2 gives 40
            // and keeps load-more on, while page 3 gives 60 and turns it off.
            if (page * 20 >= listInfo.total) {
                mAdapter.setEnableLoadMore(false)
            } else {
                mAdapter.setEnableLoadMore(true)
            }
            refreshList(listInfo.list)
        }
        // Both spinners are stopped whether the request succeeded or failed.
        if (mAdapter.isLoading) {
            mAdapter.loadMoreComplete()
        }
        if (refresh_layout.isRefreshing) {
            refresh_layout.isRefreshing = false
        }
    }

    override fun onConvertResponse(isSuccess: Boolean, msg: String) {
        hideDelayDialog()
        if (isSuccess) {
            // The list reloads from page 1, and the host activity is told to refresh its remaining
            // points. The cast requires the host to be a ScoreActivity.
            initData()
            (activity as ScoreActivity).getResidueScore()
        }

        showToast(msg)
    }

    private fun refreshList(list: List<ScoreCouponInfo>?) {
        // A null list adds nothing. Rows cleared for a refresh stay cleared.
        list?.run {
            mData.addAll(this)
            mAdapter.notifyDataSetChanged()
        }
    }
}
