/*
 * Shows one order status's pick orders as a paged list and lets the user act on each row. The list
 * is loaded from the storageList endpoint. That happens on resume, on pull-to-refresh, on
 * load-more and on search. Each load reads the shared `page`, `searchContent` and `orderStatus`
 * fields, and `mPickOrderData` is the same list the adapter renders. Row buttons do three things:
 * look up delivery tracking and show it in a dialog, confirm receipt after a dialog, or ask for
 * shipment. The last two post `actionType` through `uploadStatus`.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.LogisticsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.PickOrderAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.Logistics100Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LogisticsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PickOrder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PickOrderEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog
import m.base.view.fragment.BaseFragment
import m.widget.ext.click
import m.widget.loading.SubLoading

class PickOrderFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set from each response's `lastPage` flag and checked by `onLoadMoreRequested` before asking
     * for another page.
     */
    private var mLoadMoreEnd = false
    /**
     * Set when a load-more request fails. The next load-more call uses it up by showing the
     * adapter's fail state instead of fetching.
     */
    private var mLoadMoreFail = false
    /**
     * `value` is what `uploadStatus` sends as the "type" parameter.
     */
    enum class ActionType(val value: Int) {
        RECEIVR(2),
        CALL_SHIP(1),
    }

    private var orderStatus: String? = null // 订单状态
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private var searchContent: String? = null // 搜索关键字
    /**
     * Stays -1 until a row button sets it. `uploadStatus` reads it when building the request and
     * again in its success callback to choose the follow-up.
     */
    private var actionType = -1
    private val pageSize = 10 // 每页显示数量
    private var page = 1 // 当前第几页
    /**
     * The adapter holds this same list instance, so it is changed in place and then
     * `notifyDataSetChanged` is called.
     */
    private val mPickOrderData: MutableList<PickOrder> = mutableListOf()// 各个状态的订单列表
    private val mAdapter by lazy { PickOrderAdapter(R.layout.item_pick_order, mPickOrderData) }
    override fun getLayoutId(): Int {
        return R.layout.fragment_pick_order
    }

    companion object {
        /**
         * The status value is stored as a string under "OrderStatus". If the value is null, no key
         * is written, so `orderStatus` stays null and is sent as a null "status".
         */
        fun instance(orderStatus: PickOrderActivity.OrderStatus): PickOrderFragment {
            val fragment = PickOrderFragment()
            val bundle = Bundle()
            orderStatus.value?.let { bundle.putString("OrderStatus", it.toString()) }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binds()
    }

    private fun binds() {
        initView()
        initData()
    }

    private fun initData() {
        // Runs after `initView` but before `onResume`, so the first fetch already has the status.
        val orderStatus = arguments?.getString("OrderStatus")
        this.orderStatus = orderStatus
    }

    private fun initView() {
        // The casts depend on the fragment's view being non-null, which holds when this runs from
        // `onViewCreated`.
        refreshLayout = view?.findViewById<View>(R.id.refreshLayout) as SwipeRefreshLayout
        recyclerView = view?.findViewById<View>(R.id.recyclerView) as RecyclerView

        setupRecyclerView(recyclerView)
        refreshLayout.setOnRefreshListener {
            // A pull-to-refresh drops any search keyword and starts again from page 1.
            page = 1
            searchContent = null
            mAdapter.isRefresh = true
            getPickOrderData()
        }
    }


    private val mLogisticsData by lazy { mutableListOf<LogisticsInfo>() }
    private val mLogisticsAdapter by lazy { LogisticsAdapter(R.layout.item_logistics, mLogisticsData) }
    override fun onResume() {
        super.onResume()
        // Each resume, for example on returning from the detail screen, reloads page 1 without the
        // keyword.
        page = 1
        searchContent = null
        mAdapter.isRefresh = false
        getPickOrderData()
    }
    private fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        // Registers this fragment as the load-more listener, so scrolling to the end calls
        // `onLoadMoreRequested`.
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)

        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                when(view.id){
                    R.id.tv_first_after_sale_btn->{
                        showSubLoading()
                        // The tapped position indexes straight into `mPickOrderData`, the list the
                        // adapter shows.
                        getLogistics(mPickOrderData[position].deliveryCode,
                                mPickOrderData[position].deliveryNumber,
                                mPickOrderData[position].deliveryCompany)
                    }

                    R.id.tv_second_after_sale_btn->{
                        actionType = ActionType.RECEIVR.value
                        showConfirmDialog(mPickOrderData[position].pickingOrderId,position)

                    }

                    R.id.tv_call_ship_btn->{ //还没通知发货
                        showSubLoading()
                        // The button is disabled and greyed before the request, so a second tap
                        // cannot send another ship request while this one is pending.
                        view.isEnabled = false
                        (view as TextView).setTextColor(Color.parseColor("#999999"))
                        actionType = ActionType.CALL_SHIP.value
                        uploadStatus(mPickOrderData[position].pickingOrderId,position)
                    }
                }
            }
        })

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
              PickOrderDetailActivity.launch(context as FragmentActivity, mPickOrderData[position].pickingOrderId)
            }
        })


    }

    /**
     * Only the code and waybill number are sent. `companyName` is used just for the dialog title.
     */
    private fun getLogistics(deliveryCode:String,waybillNumber:String,companyName:String){
        val params = HttpParams()
        params.put("deliveryCode",deliveryCode)
        params.put("waybillNumber",waybillNumber)

       OkgoNet.getInstance().post("https://api.shop.example/getOrderDeliverMsg",params,object :HoCallback<Logistics100Info>(){
           override fun handleSuccess(json: String, response: HoBaseResponse<Logistics100Info>) {
               // Closes the loading dialog opened by the row click.
               SubLoading.closeDialog(mSubDialog)
               (response.data as Logistics100Info?)?.let {
                   // If there is no tracking list, the server's message is shown as a toast
                   // instead of the dialog.
                   if(it.data == null){
                       Global.showToast(it.message)
                   }else{
                       showLogisticsDialog(it.data?:mutableListOf(),companyName,waybillNumber)
                   }
               }
           }

           override fun onErrorResponse(err: String) {
               SubLoading.closeDialog(mSubDialog)
               Global.showToast(err)
           }
       })

    }

    private fun showLogisticsDialog(data: MutableList<LogisticsInfo>, companyName: String, waybillNumber: String) {
        // Clears and refills the list behind the lazily created tracking adapter, so each dialog
        // shows only the latest lookup.
        mLogisticsData.clear()
        mLogisticsData.addAll(data)

        val dialog = MidDialog(context!!,R.layout.dialog_logistics)
        dialog.show()
        val rv = dialog.findViewById<RecyclerView>(R.id.recyclerView)

        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = mLogisticsAdapter

        val ivClose = dialog.findViewById<View>(R.id.iv_close)
        ivClose.click { dialog.dismiss() }
        val tvTip = dialog.findViewById<TextView>(R.id.textView)
        // The title joins company and waybill number with no separator.
        tvTip.text = "$companyName$waybillNumber"

    }

    /**
     * Nothing is sent unless `btn_confirm` is pressed. The dialog is dismissed before the loading
     * indicator appears.
     */
    private fun showConfirmDialog(pickingOrderId:Int,position: Int){
        val dialog = MidDialog(context!!,R.layout.dialog_confirm_receive)
        dialog.show()
        val btnConfirm = dialog.findViewById<View>(R.id.btn_confirm)
        btnConfirm.click {
            dialog.dismiss()
            showSubLoading()
            uploadStatus(pickingOrderId,position)
        }
        val btnLeft = dialog.findViewById<View>(R.id.btn_left)
        btnLeft.click { dialog.dismiss()}

    }

    private fun uploadStatus(pickingOrderId:Int,position: Int){
        val params = HttpParams()
        params.put("pickingOrderId",pickingOrderId)
        params.put("type",actionType)
        OkgoNet.getInstance().post("https://api.shop.example/app/take/updateTakeDelivery",params,
            object :HoCallback<PickOrderEntity>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<PickOrderEntity>) {
              Global.showToast("成功")
                // Only a confirmed receipt removes the row, at the position captured on tap, and
                // reloads page 1. A ship request leaves the list as it is.
                if(actionType == ActionType.RECEIVR.value){
                    mPickOrderData.removeAt(position)
                    mAdapter.notifyDataSetChanged()
                    page = 1
                    searchContent = null
                    getPickOrderData()
                }

                SubLoading.closeDialog(mSubDialog)
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                Global.showToast(err)
            }

        })
    }

    /**
     * Example: page 2 fails, so `page` drops back to 1 and the fail flag is set. This call then
     * shows the fail state and clears the flag. The next call moves to page 2 again.
     */
    override fun onLoadMoreRequested() {
        if(!mLoadMoreFail){
            if(!mLoadMoreEnd){
                page++
                mAdapter.isRefresh = false
                getPickOrderData()
            }else{
                mAdapter.loadMoreEnd()
            }
        }else{
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }

    private fun getPickOrderData(){
        val params = HttpParams()
        params.put("pageNum",page)
        params.put("pageSize",pageSize)
        params.put("content",searchContent)
        params.put("status",orderStatus)

        OkgoNet.getInstance().post("https://api.shop.example/app/take/storageList",params,object :HoCallback<PickOrderEntity>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<PickOrderEntity>) {
                //每次进行刷新时先清除数据，在添加数据
                response.data?.let {
                    // Remembered for the next load-more request.
                    mLoadMoreEnd = it.lastPage
                    // A first-page response replaces the list, so refresh, resume and search do
                    // not append duplicates.
                    if(it.firstPage) mPickOrderData.clear()
                    refreshList(it.list,it.total)
                }
                if (refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
                if (mAdapter.isLoading) mAdapter.loadMoreComplete()
            }
            override fun onErrorResponse(err: String) {
                Global.showToast(err)
                if (refreshLayout.isRefreshing) refreshLayout.isRefreshing = false
                // The `page > 1` check limits the rollback to failed load-more requests. A failed
                // first page keeps `page` at 1.
                if (mAdapter.isLoading && page > 1) {
                    page--
                    mLoadMoreFail = true
                }
                if (mAdapter.isLoading) mAdapter.loadMoreComplete()
            }
        })
    }


    private fun refreshList(orderEntity: MutableList<PickOrder>,total:Int){
        // Example: `total` 8 with `pageSize` 10 fits on one page, so load-more is ended at once.
        // An empty page ends it too.
        if (orderEntity.isEmpty() || total <= pageSize) {
            mAdapter.loadMoreEnd()
        }
        mPickOrderData.addAll(orderEntity)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Starts a keyword search from page 1. The keyword is kept for later pages until a refresh or
     * resume clears it.
     */
    fun getSearchOrder(searchContent:String){
        page = 1
        this.searchContent = searchContent
        getPickOrderData()
    }

}
