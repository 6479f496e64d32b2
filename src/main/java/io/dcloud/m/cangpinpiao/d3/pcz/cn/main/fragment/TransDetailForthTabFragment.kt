/*
 * Shows a commodity's consignment listings five rows at a time in a recycler list. initData reads
 * the commodityId argument and fetches the first page. The previous and next buttons change
 * pageNum and fetch again. The time button reorders the rows already loaded and stores the new
 * direction in isTime, which later requests send. Each successful response replaces mData,
 * switches between the empty view and the content view, and recomputes noMore, which
 * checkPageBtnStatus uses to show or hide the page buttons.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.TDFTabAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.DetailsDepositInfo

import kotlinx.android.synthetic.main.fragment_tdf_tab.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor

class TransDetailForthTabFragment : TicketBaseFragment() {

    private val mData: MutableList<DetailsDepositInfo.X> by lazy { mutableListOf<DetailsDepositInfo.X>() }

    /**
     * The adapter wraps the same mData list, so the in-place changes below only need
     * notifyDataSetChanged. Its first access, in initView, needs the fragment attached, because
     * activity is forced non-null.
     */
    private val mAdapter: TDFTabAdapter by lazy { TDFTabAdapter(R.layout.item_tdf_tab, mData, activity!!) }

    private var commodityId: String? = null

    override fun getLayoutRes(): Int = R.layout.fragment_tdf_tab

    override fun initView(root: View) {
        requireView().recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.setEmptyView(R.layout.empty_layout, requireView().recyclerView)
        requireView().recyclerView.adapter = mAdapter


        requireView().rank_time_img.onClick {
            requireView().rank_time_img.textColor = Color.parseColor("#E62326")
            // isTime starts at 0, and the first click sets it to 2 with an ascending sort. Later
            // clicks flip it between 1 (descending) and 2 (ascending), for example 0 → 2 → 1 → 2.
            if (isTime == 2) {
                isTime -= 1
                if (mData.size > 1) {
                    // Only the current page is sorted locally. The server sees the new isTime only
                    // on the next getData.
                    mData.sortByDescending { Global.dateToStampSeconds(it.chargeTime) }
                }

            } else {
                isTime = 2
                if (mData.size > 1) {
                    mData.sortBy { Global.dateToStampSeconds(it.chargeTime) }
                }

            }
            // The end drawable's level reflects the current time sort state
            requireView().rank_time_img.apply {
                val drawEnd = this.compoundDrawablesRelative[2]
                // The drawable level takes the same value, 1 or 2, that is sent as isTime.
                drawEnd.level = isTime
            }
            mAdapter.notifyDataSetChanged()
        }

        requireView().tv_next_page.onClick {
            if (noMore) {
                Global.showToast("没有更多数据")
                return@onClick
            }
            // pageNum changes before the request is made, so the buttons update at once.
            ++pageNum
            checkPageBtnStatus()
            getData(commodityId)
        }

        requireView().previous_page.onClick {
            if (pageNum == 1) {
                Global.showToast("已经是首页了")
                return@onClick
            }
            --pageNum

            checkPageBtnStatus()


            getData(commodityId)
        }
        // Before any data arrives, noMore is false, so only the next button shows on page 1.
        checkPageBtnStatus()
    }

    var noMore = false


    override fun initListener() {
        super.initListener()
    }

    /**
     * Nothing here changes isPrice, and it is sent only when positive.
     */
    var isPrice = 0

    var isTime = 0


    private fun checkPageBtnStatus() {
        if (pageNum > 1) {
            requireView().previous_page.visibility = View.VISIBLE
        } else {
            requireView().previous_page.visibility = View.GONE
        }
        if (!noMore) {
            requireView().tv_next_page.visibility = View.VISIBLE
        } else {
            requireView().tv_next_page.visibility = View.GONE
        }
    }

    override fun initData() {
        super.initData()
        commodityId = arguments?.getString("commodityId")
        getData(commodityId)
    }

    private fun getData(commodityId: String?) {
        val params = HttpParams()
        params.put("commodityId", commodityId)
        if (isPrice > 0) {
            params.put("isPrice", isPrice)
        }
        if (isTime > 0) {
            params.put("isTime", isTime)
        }
        params.put("pageNum", pageNum)
        params.put("pageSize", 5)
        OkgoNet.instance.get(
                "https://api.collectibles.example/app/appCommodityApplyCirculate/getCommodityConsignList",
                params, object : HoCallback<DetailsDepositInfo.Data>() {
            override fun handleSuccess(
                    json: String,
                    t: HoBaseResponse<DetailsDepositInfo.Data>
            ) {
                // A response can arrive after the view is destroyed, and requireView would then
                // throw.
                if (this@TransDetailForthTabFragment.view == null) return
                t.data?.let {
                    // The old page is cleared first, so each page replaces the last one instead of
                    // adding to it.
                    mData.clear()
                    if (it.list.isEmpty()) {
                        requireView().empty_view.visibility = View.VISIBLE
                        requireView().content_group.visibility = View.GONE
                    } else {
                        requireView().empty_view.visibility = View.GONE
                        requireView().content_group.visibility = View.VISIBLE
                        mData += it.list
                        mAdapter.notifyDataSetChanged()


                    }
                    // The page size of 5 must match pageSize above. For example, page 3 with total
                    // 12 gives 15 >= 12, so noMore is true; with total 16 it stays false.
                    noMore = pageNum * 5 >= it.total
                    checkPageBtnStatus()
                }
            }

            override fun onErrorResponse(err: String) {
                Global.showToast(err)
            }

        }
        )
    }

    /**
     * Reloads the current page, keeping the current sort flags.
     */
    override fun refreshData(s: String) {
        Log.e("xx", "第四个求购刷新")
        getData(commodityId)
    }

    override fun setTagWithRoot(root: View?) {
        // The tag is the positionTag argument; Bundle.getInt yields 0 when the key is absent.
        root?.setTag(arguments?.getInt("positionTag"))
    }

    companion object {
        /**
         * Both values travel in the arguments Bundle, which initData and setTagWithRoot read back
         * later.
         */
        fun newInstance(commodityId: String?, positionTag: Int): TransDetailForthTabFragment {
            val fragment = TransDetailForthTabFragment()
            fragment.arguments = Bundle().apply {
                putString("commodityId", commodityId)
                putInt("positionTag", positionTag)
            }
            return fragment
        }
    }
}
