/*
 * Shows the user's circulation orders as a paged list with a buy tab (type 1), a sale tab (type 2)
 * and a search on order code. Every fetch goes through getList, which fills mData, the list the
 * adapter was built on. page, type and keyword are shared query state that the tab taps, the
 * search and load-more change before calling getList. A separate count request fills in the tab
 * labels, and tapping a row opens the detail screen with that row's ids and the current type.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.TransOrderListAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.TransOrderCountInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.TransOrderInfo

import kotlinx.android.synthetic.main.activity_trans_order_list.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.startActivity

class TransOrderListActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Set from the server's lastPage flag on each successful page; once it is true, load-more
     * stops fetching and shows the end footer.
     */
    private var mLoadMoreEnd = false
    /**
     * Checked and cleared in onLoadMoreRequested; when it is true, the next load-more request
     * shows the failure footer instead of fetching.
     */
    private var mLoadMoreFail = false

    /**
     * The adapter is constructed on this same list, so rows change on screen by adding to or
     * clearing it and then notifying the adapter.
     */
    private val mData : MutableList<TransOrderInfo> by lazy { mutableListOf<TransOrderInfo>() }

    private val mAdapter : TransOrderListAdapter by lazy { TransOrderListAdapter(R.layout.item_trans_order, mData) }

    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, TransOrderListActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_trans_order_list

    /**
     * page starts at 1, and each reset to 1 makes the next successful response replace the list
     * rather than add to it.
     */
    private var page = 1
    private var type = 1
    private var keyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds(){
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()

        toolbar.setTitle("流通订单")
        toolbar.setBackClickListener(this)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // type is read at tap time, so the detail screen receives the tab that is selected
                // now.
                var data = adapter.getItem(position) as TransOrderInfo
                startActivity<TransOrderDetailActivity>(
                        "ID" to data.circulateId,
                        "orderCode" to data.orderCode,
                        "TYPE" to type
                )
            }

        })

        getCount()

        showSubLoading()
        getList(type, keyword, page)

        mAdapter.setOnLoadMoreListener(this, recyclerView)

        // Switching tab keeps the last searched keyword, and the old rows stay visible until the
        // first page of the new tab arrives and clears them.
        tv_buy_type.click {
            tv_buy_type.setTextColor(Global.getColor(R.color.color_E62326)!!)
            tv_sale_type.setTextColor(Global.getColor(R.color.color_999999)!!)
            type = 1
            page = 1
            showSubLoading()
            getList(type, keyword, page)
        }

        tv_sale_type.click {
            tv_buy_type.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_sale_type.setTextColor(Global.getColor(R.color.color_E62326)!!)
            type = 2
            page = 1
            showSubLoading()
            getList(type, keyword, page)
        }

        // The keyword is read only when search is tapped, so text that was typed but not searched
        // is not sent by later tab switches or load-more.
        tv_search.click {
            keyword = edt_keyword.text.toString()
            page = 1
            showSubLoading()
            getList(type, keyword, page)
        }
    }

    private fun getList(type: Int, orderCode: String?, page: Int){
        val params = HttpParams()
        params.put("type", type)
        params.put("orderCode", orderCode)
        params.put("pageNum", page)
        // The page size is fixed at 10. The server's firstPage and lastPage flags, not this size,
        // decide when the list is cleared and when paging ends.
        params.put("pageSize", 10)

        val uri = "https://api.collect.example/app/appCommodityCirculateOrder/"
        val okgoNet = OkgoNet.getInstance()
        okgoNet.get(uri, params, object : HoCallback<ListInfo<TransOrderInfo>>() {
            override fun handleSuccess(msg: String, data: HoBaseResponse<ListInfo<TransOrderInfo>>) {
               var info = data.data as? ListInfo<TransOrderInfo>

                info?.apply {
                    mLoadMoreEnd = lastPage

                    // Only the first page closes the dialog and replaces the list. Later pages
                    // come from load-more, which never opens the dialog, and they are appended.
                    if (firstPage){
                        SubLoading.closeDialog(mSubDialog)
                        mData.clear()
                    }
                    refreshList(this.list)
                    mAdapter.loadMoreComplete()
                }
            }

            override fun onErrorResponse(error: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(error)
                // This check reads the requested page parameter, while the decrement changes the
                // activity field. For example, if page 3 fails, the field goes back to 2, so the
                // next load-more asks for page 3 again. A failed first page leaves the old rows in
                // place.
                if (page > 1) {
                    this@TransOrderListActivity.page--
                    mAdapter.loadMoreFail()
                }
            }

        })
    }

    private fun getCount(){
        val okgoNet = OkgoNet.getInstance()
        okgoNet.post("https://api.collect.example/app/appCommodityCirculateOrder/orderTotal", object : HoCallback<TransOrderCountInfo>() {
            override fun handleSuccess(msg: String, data: HoBaseResponse<TransOrderCountInfo>) {
                var info = data.data as? TransOrderCountInfo

                info?.apply {
                    // For example, buyNum 3 and sellerNum 5 put the counts 3 and 5 in parentheses
                    // on the two tabs.
                    tv_buy_type.text = "购入的流通订单（$buyNum）"
                    tv_sale_type.text = "售出的流通订单（$sellerNum）"
                }
            }

            // Errors are ignored, so the tab labels keep the text from the layout.
            override fun onErrorResponse(error: String) {
            }

        })
    }

    /**
     * A null list leaves both the data and the screen unchanged.
     */
    private fun refreshList(list: MutableList<TransOrderInfo>?) {
        list?.let {
            mData.addAll(it)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail){
            if (!mLoadMoreEnd){
                // Advances the shared page before fetching; onErrorResponse rolls it back if this
                // page fails.
                page++
                getList(type, keyword, page)
            }else{
                mAdapter.loadMoreEnd()
            }
        }else{
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }
}
