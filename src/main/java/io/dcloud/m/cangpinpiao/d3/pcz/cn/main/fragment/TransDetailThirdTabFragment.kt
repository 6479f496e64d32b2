/*
 * Shows one commodity's application history as a list, fetched five records per page, with time
 * and price sort headers and previous and next page buttons. The commodity id comes in through the
 * fragment arguments, and initData sends the first request. Every sort or page click calls getData
 * again with the current sort flags and page number. A successful response replaces the whole
 * list, recomputes noMore from the reported total and refreshes which page buttons are shown. A
 * failed response shows the error and rolls the page number back to the value saved before the
 * click.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.TDTTabAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.DetailsHistoryInfo

import kotlinx.android.synthetic.main.fragment_tdt_tab.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class TransDetailThirdTabFragment:TicketBaseFragment() {

    private var commodityId:String? =null

    companion object {
        /**
         * Builds the fragment with its commodity id and a position tag; setTagWithRoot later
         * copies the tag onto the root view.
         */
        fun newInstance(commodityId:String?,positionTag:Int) =
                TransDetailThirdTabFragment().apply {
                    arguments = Bundle().apply {
                        putString("commodityId", commodityId)
                        putInt("positionTag",positionTag)
                    }
                }
    }

    /**
     * Sort flags are shared by both headers and getData: 0 means unsorted and is left out of the
     * request, while 1 and 2 are sent as isPrice or isTime and also used as the level of the
     * header's arrow drawable.
     */
    var isPrice: Int = 0 // 0不排序
    var isTime: Int = 0 // 0不排序


    var noMore = false // 是否没有更多数据
    private val mData: MutableList<DetailsHistoryInfo.X> by lazy { ArrayList<DetailsHistoryInfo.X>() } // 数据列表
    private val mAdapter: TDTTabAdapter by lazy { TDTTabAdapter(R.layout.item_tdt_tab, mData) } // 适配器

    /**
     * Saved before each page step so that onErrorResponse can undo the step.
     */
    var oldPageNum = 1 // 请求失败时恢复的页码

    override fun setTagWithRoot(root: View?) {
        root?.run {
            tag = arguments ?.getInt("positionTag")
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_tdt_tab

    override fun initView(root: View) {
        view!!.recyclerView.layoutManager = LinearLayoutManager(activity)
        view!!.recyclerView.adapter = mAdapter

        view!!.rank_time_img.onClick {
            view!!.rank_time_img.setTextColor(Color.parseColor("#E62326"))
            view!!.rank_price_img.setTextColor(Color.parseColor("#333333"))
            isPrice = 0
            // The flag cycles 0, 1, 2, 1, 2, so after the first click this header alternates
            // between 1 and 2; it returns to 0 only when the price header is clicked.
            if (isTime == 2) {
                isTime--
            } else {
                isTime++
            }
            view!!.rank_price_img.compoundDrawablesRelative[2].level = isPrice
            view!!.rank_time_img.compoundDrawablesRelative[2].level = isTime
            getData(commodityId)
        }

        view!!.rank_price_img.onClick {
            view!!.rank_price_img.setTextColor(Color.parseColor("#E62326"))
            view!!.rank_time_img.setTextColor(Color.parseColor("#333333"))
            isTime = 0
            if (isPrice == 2) {
                isPrice--
            } else {
                isPrice++
            }
            view!!.rank_price_img.compoundDrawablesRelative[2].level = isPrice
            view!!.rank_time_img.compoundDrawablesRelative[2].level = isTime
            getData(commodityId)
        }


        // Once noMore is set, the last response already covered the total, so this click shows a
        // toast and stops.
        view!!.tv_next_page.onClick {
            //下一页
            if (noMore) {
                Global.showToast("没有更多数据")
                return@onClick
            }
            oldPageNum = pageNum
            pageNum++
            checkPageBtnStatus()
            getData(commodityId)
        }

        checkPageBtnStatus()

        view!!.previous_page.onClick {
            //上一页
            if (pageNum == 1) {
                Global.showToast("已经是首页了")
                return@onClick
            }
            oldPageNum = pageNum
            pageNum--
            checkPageBtnStatus()
            getData(commodityId)
        }
    }

    override fun initData() {
        super.initData()
        // The click handlers set up in initView read this field when they run, so it must be set
        // before any sort or page click.
        commodityId = arguments ?.getString("commodityId")
        getData(commodityId)
    }

    private fun getData(commodityId:String?) {
        val httpParams = HttpParams()
        httpParams.put("commodityId", commodityId)
        if (isPrice > 0) {
            httpParams.put("isPrice", isPrice)
        }
        if (isTime > 0) {
            httpParams.put("isTime", isTime)
        }
        httpParams.put("pageNum", pageNum)
        // This page size must match the multiplier of 5 used when computing noMore.
        httpParams.put("pageSize", 5)
        val listener = object: HoCallback<DetailsHistoryInfo.Data>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<DetailsHistoryInfo.Data>) {
                // The response can arrive after the fragment's view is gone, and the view!!
                // accesses below would then throw.
                if (view == null) return
                response.data?.let { data->
                    mData.clear()
                    // An empty page hides the content group and shows the empty view; the adapter
                    // is notified only when rows were added.
                    if (data.list.isEmpty()) {
                        view!!.empty_view.visibility = View.VISIBLE
                        view!!.content_group.visibility = View.GONE
                    } else {
                        view!!.empty_view?.visibility = View.GONE
                        view!!.content_group?.visibility = View.VISIBLE
                        mData?.addAll(data.list)
                        mAdapter?.notifyDataSetChanged()
                    }
                    // This is the last page when the records up to this page reach the total. With
                    // pageNum 2 and total 10, 10 >= 10, so the next button is hidden. With total
                    // 11, 10 < 11, so it stays visible.
                    this@TransDetailThirdTabFragment.noMore = (this@TransDetailThirdTabFragment.pageNum * 5) >= data.total
                    checkPageBtnStatus()
                }
            }
            override fun onErrorResponse(err: String) {
                Global.showToast(err)
                // Puts back the page number from before the failed click.
                this@TransDetailThirdTabFragment.pageNum = this@TransDetailThirdTabFragment.oldPageNum
            }
        }
        OkgoNet.instance.get("https://api.collectibles.example/app/appCommodityApplyCirculate/getApplyHistoryList", httpParams, listener)
    }

    /**
     * 处理分页按钮状态
     */
    private fun checkPageBtnStatus() {
        // The previous button shows only past page 1, and the next button shows only while noMore
        // is false.
        if (pageNum > 1) {
            //不是首页
            view!!.previous_page.visibility = View.VISIBLE
        } else {
            //首页
            view!!.previous_page.visibility = View.GONE
        }
        if(!noMore) {
            //不是尾页
            view!!.tv_next_page.visibility = View.VISIBLE
        } else {
            //尾页
            view!!.tv_next_page.visibility = View.GONE
        }
    }
}
