/*
 * Shows one commodity's circulation listings in a paged RecyclerView, with time and price sort
 * toggles and previous/next page buttons. The "position" argument picks the source: position 1
 * loads the single-item list five per page, and any other value loads the multi-item list four per
 * page. Each sort click, page change or activity result updates state and calls getData, which
 * routes to one of the two loaders. Their callbacks replace mData, switch between the empty view
 * and the content, recompute noMore and refresh button visibility. On a failed request, pageNum is
 * rolled back to oldPageNum.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateListModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.MultiItemDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.SingleItemDelegate

import kotlinx.android.synthetic.main.fragment_tdf_tab_child.*

import m.adapter.MultiItemTypeAdapter

import org.jetbrains.anko.sdk27.coroutines.onClick

class TDFTabChildFragment : TicketBaseFragment() {
    private var commodityId: String? = null ///商品id

    /**
     * Sort states: 0 means off, otherwise 1 or 2. Each is sent as a request parameter only when
     * above 0, and is also used as the level of its button's end drawable.
     */
    var isPrice = 0
    var isTime = 0

    private lateinit var mAdapter: MultiItemTypeAdapter<CirculateListModel.X>
    private val mData = mutableListOf<CirculateListModel.X>()

    /**
     * Defaults to 1, which selects the single-item source in getData.
     */
    private var position: Int? = 1
    override fun setTagWithRoot(root: View?) {
        position = arguments?.getInt("position", 1)
        // The root is tagged with position minus one, so position 1 gives tag 0.
        root?.tag = position!! -1
    }
    override fun initView(root: View) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = MultiItemTypeAdapter(mData)
        // Both delegates render the same mData; which one draws a given item is decided inside the
        // delegates.
        mAdapter.addItemDelegate(SingleItemDelegate(R.layout.item_tdf_tab_child, activity!!))
        mAdapter.addItemDelegate(MultiItemDelegate(R.layout.item_multi_tdf_tab_child, activity!!))
        recyclerView.adapter = mAdapter

        // Time sort click: turns the price sort off and advances the time state.
        rank_time_img.onClick {
            isPrice = 0
            // The cycle is 0→1, 1→2, 2→1, so after the first click the state alternates between 1
            // and 2 and returns to 0 only when price sorting is chosen.
            if(isTime == 2){
                isTime--
            }else{
                isTime++
            }
            rank_time_img.setTextColor(Color.parseColor("#E62326"))
            rank_price_img.setTextColor(Color.parseColor("#333333"))
            // compoundDrawablesRelative[2] is the end drawable; setting its level lets the arrow
            // image follow the sort state.
            rank_price_img.compoundDrawablesRelative[2].level = isPrice
            rank_time_img.compoundDrawablesRelative[2].level  = isTime
            // Reloads with the new sort but keeps the current pageNum.
            getData()
        }
        rank_price_img.onClick {
            isTime = 0
            if(isPrice == 2){
                isPrice--
            }else{
                isPrice++
            }
            rank_price_img.setTextColor(Color.parseColor("#E62326"))
            rank_time_img.setTextColor(Color.parseColor("#333333"))
            rank_price_img.compoundDrawablesRelative[2].level = isPrice
            rank_time_img.compoundDrawablesRelative[2].level  = isTime
            getData()
        }
        tv_next_page.onClick {
            // noMore reflects the total reported by the last successful load.
            if(noMore){
                Global.showToast("没有更多数据")
                return@onClick
            }
            // The previous page is saved before pageNum changes so the error callbacks can restore
            // it.
            oldPageNum = pageNum
            pageNum ++
            checkPageBtnStatus()
            getData()
        }
        previous_page.onClick {
            if(pageNum == 1){
                Global.showToast("已经是首页了")
                return@onClick
            }
            oldPageNum = pageNum
            pageNum --
            checkPageBtnStatus()
            getData()
        }
        // Initial state: oldPageNum matches pageNum and buttons reflect the first page.
        oldPageNum = pageNum
        checkPageBtnStatus()
    }

    /**
     * The previous button is shown only past page 1, and the next button is hidden once noMore is
     * set.
     */
    private fun checkPageBtnStatus(){
        if(pageNum > 1){
            previous_page.visibility = View.VISIBLE
        }else{
            previous_page.visibility = View.GONE
        }

        if(!noMore){
            tv_next_page.visibility = View.VISIBLE
        }else{
            tv_next_page.visibility = View.GONE
        }
    }

    /**
     * commodityId must be read before the first load because both loaders send it.
     */
    override fun initData() {
        super.initData()
        commodityId = arguments?.getString("commodityId")
        getData()
    }
    private fun getData(){
        // A null position or any value other than 1 goes to the multi-item endpoint.
        if(position == null || position != 1){
            getMultiCommodityInfo()
        }else{
            getSingleCommodityInfo()
        }
    }
    /**
     * Set by the success callbacks and read by the next-page click and checkPageBtnStatus.
     */
    var noMore = false
    var oldPageNum = 1
    private fun getMultiCommodityInfo(){
        val params = HttpParams()
        params.put("commodityId",commodityId)
        if(isPrice > 0){
            params.put("isPrice",isPrice)
        }
        if(isTime > 0){
            params.put("isTime",isTime)
        }
        params.put("pageNum",pageNum)
        // Page size 4 must match the multiplier used for noMore below.
        params.put("pageSize",4)
        OkgoNet.getInstance().get("https://api.tickets.example/app/appCommodityApplyCirculate/", params, object : HoCallback<CirculateListModel>(){
            override fun handleSuccess(
                json: String,
                response: HoBaseResponse<CirculateListModel>
            ) {
                // The response can arrive after the view is destroyed; the synthetic view lookups
                // below need a live view.
                if (view == null) return
                response.data?.let { data ->
                    mData.clear()
                    if(data.list.isEmpty()){
                        empty_view.visibility = View.VISIBLE
                        content_group.visibility = View.GONE
                    }else{
                        empty_view.visibility = View.GONE
                        content_group.visibility = View.VISIBLE
                        mData.addAll(data.list)
                    }
                    mAdapter.notifyDataSetChanged()
                    // Example: pageNum 3 and total 12 give 12 >= 12, so noMore is true; a total of
                    // 13 leaves it false.
                    noMore = pageNum * 4 >= data.total
                    checkPageBtnStatus()
                }

            }

            override fun onErrorResponse(err: String) {
                Global.showToast(err)
                // Undoes the page step made by the click so pageNum matches what is displayed.
                pageNum = oldPageNum
            }
        })
    }
    private fun getSingleCommodityInfo(){
        val params = HttpParams()
        params.put("commodityId",commodityId)
        if(isPrice > 0){
            params.put("isPrice",isPrice)
        }
        if(isTime > 0){
            params.put("isTime",isTime)
        }
        params.put("pageNum",pageNum)
        // Page size 5 must match the multiplier used for noMore below.
        params.put("pageSize",5)
        OkgoNet.getInstance().get("https://api.tickets.example/app/appCommodityApplyCirculate/singList",params, object : HoCallback<CirculateListModel>(){
            override fun handleSuccess(
                json: String,
                response: HoBaseResponse<CirculateListModel>
            ) {
                if (view == null) return
                response.data?.let { data ->
                    mData.clear()
                    if(data.list.isEmpty()){
                        empty_view.visibility = View.VISIBLE
                        content_group.visibility = View.GONE
                    }else{
                        empty_view.visibility = View.GONE
                        content_group.visibility = View.VISIBLE
                        mData.addAll(data.list)
                        mAdapter.notifyDataSetChanged()
                    }
                    // Example: pageNum 2 and total 10 give 10 >= 10, so the next button hides.
                    noMore = pageNum * 5 >= data.total
                    checkPageBtnStatus()
                }
            }

            override fun onErrorResponse(err: String) {
                Global.showToast(err)
                pageNum = oldPageNum
            }
        })
    }

    override fun getLayoutRes(): Int = R.layout.fragment_tdf_tab_child

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 1 and 2 reload the current page with the current sort.
        if(requestCode == 1 || requestCode == 2){
            getData()
        }
    }
    /**
     * Chooses the loader by the string alone ("single" or anything else) rather than by position.
     */
    override fun refreshData(s: String) {
        if (s == "single") {
            Log.e("xx","刷新单张流通")
            getSingleCommodityInfo()
        } else {
            Log.e("xx","刷新组合流通")
            getMultiCommodityInfo()
        }
    }
    companion object {
        /**
         * Stores both values in the arguments bundle, where setTagWithRoot and initData read them
         * back.
         */
        fun newInstance(commodityId:String?,position:Int): TDFTabChildFragment {
            val fragment = TDFTabChildFragment()
            val bundle = Bundle()
            bundle.putString("commodityId", commodityId)
            bundle.putInt("position", position)
            fragment.arguments = bundle
            return fragment
        }
    }
}
