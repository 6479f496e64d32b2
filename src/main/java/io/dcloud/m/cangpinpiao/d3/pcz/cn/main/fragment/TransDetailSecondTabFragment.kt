/*
 * Shows one page of buy requests for a commodity, fetched five at a time from a paged list
 * endpoint, with sorting by price or time and previous/next page buttons. onResume reads the
 * commodityId argument and calls getData, which builds its query from isPrice, isTime and pageNum.
 * The success callback replaces mData, switches between the empty and content views, sets noMore
 * and updates the page buttons. The sort and page click handlers change that state before calling
 * getData, so each request carries the latest values.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.TDSTabAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.FindBuyDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.DetailsWantBuyInfo

import kotlinx.android.synthetic.main.fragment_tds_tab.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 商品详情的求购数据列表
 */
class TransDetailSecondTabFragment : TicketBaseFragment(), TDSTabAdapter.Callback {

    private var commodityId: String? = null
    /**
     * Only one sort is active at a time: clicking one sort sets the other back to 0.
     */
    var isPrice = 0 // 价格排序 0=默认，1、2为排序方向
    var isTime = 0 // 时间排序 0=默认，1、2为排序方向
    /**
     * Set only from a server response, so it is false until the first response arrives.
     */
    var noMore = false //判断是否还有下页数据

    /**
     * The adapter holds this same list, so it is changed in place with clear and addAll rather
     * than replaced.
     */
    private val mData by lazy { arrayListOf<DetailsWantBuyInfo.X>() }

    private val mAdapter by lazy { TDSTabAdapter(R.layout.item_tds_tab, mData, this@TransDetailSecondTabFragment) }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_tds_tab
    }


    override fun initView(root: View) {
        requireView().recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        requireView().recyclerView.adapter = mAdapter

        // Repeated taps step isTime 0→1→2→1→2, so 2 becomes 1 and 1 becomes 2. The end drawable's
        // level follows the value so the arrow icon can show the direction, and the price level
        // goes back to 0.
        requireView().rank_time_img.onClick {
            requireView().rank_time_img.setTextColor(Color.parseColor("#E62326"))
            requireView().rank_price_img.setTextColor(Color.parseColor("#333333"))
            isPrice = 0
            if (isTime == 2)
                isTime -= 1
            else isTime += 1
            getData(commodityId)
            // Set right after getData starts its request; the icons change before any results
            // arrive.
            requireView().rank_price_img.compoundDrawablesRelative[2].level = isPrice
            requireView().rank_time_img.compoundDrawablesRelative[2].level = isTime
        }
        requireView().rank_price_img.onClick {
            requireView().rank_price_img.setTextColor(Color.parseColor("#E62326"))
            requireView().rank_time_img.setTextColor(Color.parseColor("#333333"))
            isTime = 0
            if (isPrice == 2)
                isPrice -= 1
            else isPrice += 1
            getData(commodityId)
            requireView().rank_price_img.compoundDrawablesRelative[2].level = isPrice
            requireView().rank_time_img.compoundDrawablesRelative[2].level = isTime

        }
        //pagenation
        requireView().tv_next_page.onClick {
            // noMore comes from the last response and stops a request for a page past the total.
            if (noMore) {
                Global.showToast("没有更多数据")
                return@onClick
            }
            pageNum += 1
            checkPageBtnStatus()
            getData(commodityId)
        }
        // Sets button visibility before data arrives: previous is hidden on page 1, and next is
        // shown because noMore starts false.
        checkPageBtnStatus()
        requireView().previous_page.onClick {
            if (pageNum == 1) {
                Global.showToast("已经是首页了")
                return@onClick
            }
            pageNum -= 1
            checkPageBtnStatus()
            getData(commodityId)
        }
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume, so coming back to the screen reloads the current page with the
        // current sort.
        commodityId = arguments?.getString("commodityId")
        getData(commodityId)
    }

    override fun initListener() {
    }

    override fun initData() {
        super.initData()
    }

    private fun getData(commodityId: String?) {
        val params = HttpParams()
        params.put("commodityId", commodityId)
        // A sort value of 0 is left out of the query, so the server's default order applies.
        if (isPrice > 0)
            params.put("isPrice", isPrice)
        if (isTime > 0)
            params.put("isTime", isTime)
        params.put("pageNum", pageNum)
        params.put("pageSize", 5)
        OkgoNet.getInstance().get("https://api.collectibles.example/app/appCommodityApplyCirculate/getApplyCirculateList", params,
            object : HoCallback<DetailsWantBuyInfo>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<DetailsWantBuyInfo>) {
                    // The response can arrive after the view is destroyed, when requireView would
                    // throw.
                    if (view == null) return
                    response.data?.let {
                        mData.clear()
                        if (it.list.isEmpty()) {
                            requireView().empty_view?.visibility = View.VISIBLE
                            requireView().content_group?.visibility = View.GONE
                        } else {
                            requireView().empty_view?.visibility = View.GONE
                            requireView().content_group?.visibility = View.VISIBLE
                            mData.addAll(it.list)
                            mAdapter.notifyDataSetChanged()
                        }
                        // Example: pageNum 2 and total 10 give 10 >= 10, so noMore is true and
                        // next is hidden; with total 11 it is false.
                        noMore = (pageNum * 5) >= it.total
                        checkPageBtnStatus()
                    }
                }

                override fun onErrorResponse(err: String) {
                    Global.showToast(err)
                }
            })
    }

    private fun checkPageBtnStatus() {
        if (pageNum > 1) {
            requireView().previous_page.visibility = View.VISIBLE
        } else
            requireView().previous_page.visibility = View.GONE

        if (!noMore)
            requireView().tv_next_page.visibility = View.VISIBLE
        else
            requireView().tv_next_page.visibility = View.GONE
    }

    /**
     * Callback from the adapter; reloads the same page with the same sort.
     */
    override fun refreshData(s: String) {
        Log.e("xx", "刷新求购数据")
        getData(commodityId)
    }

    override fun setTagWithRoot(root: View?) {
        // Tags the root with the position given to newInstance, or null if the fragment has no
        // arguments.
        root?.tag = arguments?.getInt("positionTag")
    }

    companion object {
        /**
         * Puts commodityId and positionTag in the arguments, which onResume and setTagWithRoot
         * read back.
         */
        fun newInstance(commodityId: String?, positionTag: Int): TransDetailSecondTabFragment {
            val fragment = TransDetailSecondTabFragment()
            val bundle = Bundle()
            bundle.putString("commodityId", commodityId)
            bundle.putInt("positionTag", positionTag)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun toBuyDetails(adapterPosition: Int) {
        // adapterPosition indexes mData directly, since the adapter was built on this same list.
        val x = mData[adapterPosition]
        FindBuyDetailActivity.launch(requireActivity(), x.applyId, null)
    }
}
