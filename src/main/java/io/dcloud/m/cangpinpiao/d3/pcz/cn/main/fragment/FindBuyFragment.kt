/*
 * Shows a list of buy requests in a RecyclerView, with pull-to-refresh, paging by load-more, a
 * search filter and three sort headers (time, price, rate). The data list mData, searchContent,
 * the sort flags isTime/isPrice/isRate, type and loadStatus are inherited from
 * TransferBaseFragment, which also supplies the loading methods. The remaining methods override
 * base-class hooks that update the adapter and the refresh and load-more indicators after data
 * changes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.FindBuyAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.FindBuyActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import kotlinx.android.synthetic.main.fragment_find_buy.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class FindBuyFragment : TransferBaseFragment() {


    /**
     * Created lazily so the adapter wraps the same mData list the base class fills; changes to
     * that list show only after notifyDataSetChanged.
     */
    private val mAdapter by lazy {
        FindBuyAdapter(R.layout.item_trans_child, mData)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_find_buy

    /**
     * Stores the query and reloads with the flag set to true, while resume and pull-to-refresh
     * pass false.
     */
    override fun setSearchTxt(searchContent: String) {
        this.searchContent = searchContent
        getDataByRefreshOrInit(true)
    }

    override fun onResume() {
        super.onResume()

        // Every resume clears the sort choice: all three flags go to 0, the labels are deselected
        // and the arrow images go back to level 0 before the list reloads.
        isPrice = 0
        isTime = 0
        isRate = 0

        view!!.findViewById<TextView>(R.id.time).isSelected = false
        view!!.findViewById<TextView>(R.id.price).isSelected = false
        view!!.findViewById<TextView>(R.id.rate).isSelected = false
        view!!.findViewById<ImageView>(R.id.rank_time_img)?.setImageLevel(isTime)
        view!!.findViewById<ImageView>(R.id.rank_price_img)?.setImageLevel(isPrice)
        view!!.findViewById<ImageView>(R.id.rank_rate_img)?.setImageLevel(isRate)

        getDataByRefreshOrInit(false)
    }

    override fun initView(root: View) {
        super.initView(root)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(LinearSpacingItemDecoration.Builder().hasHead(false).bottom(12).build())
        // Pull-to-refresh empties searchContent first, so a refresh reloads the list without the
        // search filter.
        refresh_layout.setOnRefreshListener {
            searchContent = ""
            getDataByRefreshOrInit(false)
        }
        mAdapter.setTypeface(Global.getTitleBoldTypeFace(activity!!.assets))
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)
        recyclerView.adapter = mAdapter
        // With no stored personal record the login screen opens; with one, FindBuyActivity opens
        // only if isAttestation is true, otherwise a toast asks the user to finish real-name
        // verification on the personal page.
        tv_find_buy.onClick {
            var personal = HawkUtils.getPersonal()
            if (personal == null) {
                LoginActivity.launchForResult(activity!!)
            } else {
                //已实名
                if (personal.isAttestation) {
                    FindBuyActivity.launch(activity!!)
                } else {
                    showToast("请先在个人主页完成实名认证操作")
                }
            }
        }
    }

    override fun initData() {
        // The tapped row's commodityId and circulateId are passed on as strings, read from mData
        // at the clicked position.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            TransDetailActivity.launch(activity!!, mData[position].commodityId.toString(), mData[position].circulateId.toString())
        }
        // Stores 3 in the inherited type field during initData.
        type = 3
    }


    override fun adapterChange() {
        // Jumps to the top only after a refresh, so a load-more append keeps the current scroll
        // position.
        if (loadStatus == TicketBaseFragment.LoadStatus.REFRESH) {
            recyclerView?.scrollToPosition(0)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun onlyAdapterChange() {
        mAdapter.notifyDataSetChanged()
    }

    override fun resetLoadMore() {
        mAdapter.setEnableLoadMore(true)
    }

    /**
     * Stops whichever indicator is active; refresh_layout is null-checked because the synthetic
     * view reference can be null.
     */
    override fun adapterLoadMoreAndRefreshComplete() {
        if (mAdapter.isLoading) {
            mAdapter.loadMoreComplete()
        }
        if (refresh_layout!=null &&refresh_layout.isRefreshing) {
            refresh_layout?.isRefreshing = false
        }
    }

    /**
     * Turns load-more off whatever the value of end; resetLoadMore turns it back on.
     */
    override fun adapterLoadMoreEnd(end: Boolean) {
        mAdapter.setEnableLoadMore(false)
    }

    override fun initListener() {
        // Each header marks its own label as selected, then the base click method works out the
        // new flag values and passes them to the callback, which sets them as image levels on the
        // three arrow images.
        rank_time_layout?.onClick {
            view!!.findViewById<TextView>(R.id.time).isSelected = true
            view!!.findViewById<TextView>(R.id.price).isSelected = false
            view!!.findViewById<TextView>(R.id.rate).isSelected = false
            rankTimeLayoutClick(object : SetImgBgCallback {
                override fun setImgBg(isTime: Int, isPrice: Int, isRate: Int) {
                    view!!.findViewById<ImageView>(R.id.rank_time_img)?.setImageLevel(isTime)
                    view!!.findViewById<ImageView>(R.id.rank_price_img)?.setImageLevel(isPrice)
                    view!!.findViewById<ImageView>(R.id.rank_rate_img)?.setImageLevel(isRate)
                }
            })
        }
        rank_price_layout?.onClick {
            view!!.findViewById<TextView>(R.id.time).isSelected = false
            view!!.findViewById<TextView>(R.id.price).isSelected = true
            view!!.findViewById<TextView>(R.id.rate).isSelected = false
            rankPriceLayoutClick(object : SetImgBgCallback {
                override fun setImgBg(isTime: Int, isPrice: Int, isRate: Int) {
                    view!!.findViewById<ImageView>(R.id.rank_time_img)?.setImageLevel(isTime)
                    view!!.findViewById<ImageView>(R.id.rank_price_img)?.setImageLevel(isPrice)
                    view!!.findViewById<ImageView>(R.id.rank_rate_img)?.setImageLevel(isRate)
                }
            })
        }
        rank_rate_layout?.onClick {
            view!!.findViewById<TextView>(R.id.time).isSelected = false
            view!!.findViewById<TextView>(R.id.price).isSelected = false
            view!!.findViewById<TextView>(R.id.rate).isSelected = true
            rankRateLayoutClick(object : SetImgBgCallback {
                override fun setImgBg(isTime: Int, isPrice: Int, isRate: Int) {
                    view!!.findViewById<ImageView>(R.id.rank_time_img)?.setImageLevel(isTime)
                    view!!.findViewById<ImageView>(R.id.rank_price_img)?.setImageLevel(isPrice)
                    view!!.findViewById<ImageView>(R.id.rank_rate_img)?.setImageLevel(isRate)
                }
            })
        }
        // A load-more request is skipped while a pull-to-refresh is still running, so the two
        // loads do not overlap.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            if (refresh_layout.isRefreshing) {
            } else {
                getDataByLoadMore(false)
            }
        }, recyclerView)

    }

    /**
     * The string argument is not used; this reloads the same way as onResume.
     */
    override fun refreshData(s: String) {
        getDataByRefreshOrInit(false)
    }
}
