/*
 * Shows a paged cart of voucher commodities where the user changes quantities, deletes entries and
 * picks one entry to check out. Pages are fetched into mData, which the adapter displays;
 * pull-to-refresh and the first load replace the list while load-more appends to it, with
 * loadStatus telling the success handler which to do. Quantity changes go to the server first, and
 * only on success is the row's count patched locally and, for the selected entry, the total
 * redrawn. The adapter reports selection and delete requests back through select and delect.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter.DeductionCarAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.CrecitCommodityInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.API
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

class DeductionCarActivity : TicketBaseActivity(), DeductionCarAdapter.Callback {
    /**
     * Quantity of the selected entry, kept in step by countOperator so checkout and the shown
     * total use the latest value.
     */
    var count = 0
    /**
     * Unit price of the selected entry as reported by select; the shown total is count times
     * price.
     */
    var price = 0.00

    private val mData: MutableList<CrecitCommodityInfo.X> by lazy {
        mutableListOf<CrecitCommodityInfo.X>()
    }
    private val mAdapter: DeductionCarAdapter by lazy {
        DeductionCarAdapter(R.layout.item_deduction_car, mData, this)
    }

    /**
     * 1-based page index sent to the server; raised before a load-more request and lowered again
     * if that request fails.
     */
    var pageNum = 1
    val pageSize = 10
    /**
     * Index into mData of the chosen entry, or -1 when none is chosen; cleared on refresh and
     * after a delete.
     */
    var selectPosition = -1
    var hsaData = true

    override fun getLayoutRes(): Int {
        return R.layout.activity_deduction_car
    }

    override fun initView() {
        findViewById<View>(R.id.top_view).setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
            .statusBarView(findViewById<View>(R.id.top_view)).init()
        findViewById<MyToolBar>(R.id.toolbar).setTitle("抵用购物车")
        findViewById<MyToolBar>(R.id.toolbar).setTitleColor(R.color.color_333333)
        findViewById<MyToolBar>(R.id.toolbar).setColor(Global.getColor(R.color.colorWhite)!!)
        findViewById<MyToolBar>(R.id.toolbar).setBackArrow(R.mipmap.icon_back_black)
        findViewById<MyToolBar>(R.id.toolbar).setBackClickListener(this)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    override fun initListener() {
        super.initListener()

        // Checkout sends a one-element array built from the selected entry, using this activity's
        // count rather than the row's stored count.
        findViewById<TextView>(R.id.calculation).setOnClickListener {
            if (selectPosition != -1) {
                val jsonArray = JSONArray()
                val jsonObj = JSONObject()
                mData[selectPosition].run {
                    jsonObj.put("commodityId", commodityId)
                    jsonObj.put("masterShopId", masterShopId)
                    jsonObj.put("number", this@DeductionCarActivity.count)
                    jsonArray.put(jsonObj)
                }
                startActivity<ConfirmDeductionOrderActivity>("JSON" to jsonArray.toString())
            } else {
                Global.showToast("请先选择抵用藏品票")
            }
        }

        mAdapter.setOnLoadMoreListener({
            // A load-more that fires while a refresh is running is dropped, leaving the refresh to
            // rebuild the list.
            if (findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing) {
                return@setOnLoadMoreListener
            }
            if (hsaData) {
                loadStatus = LoadStatus.LOADMORE
                // The page number is raised before the request; onErrorResponse in
                // getCreditCommodityList undoes this when the load-more fails.
                pageNum++
                getCreditCommodityList(false)
            }
        }, findViewById<RecyclerView>(R.id.recyclerView))

        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            pageNum = 1
            // The list is rebuilt from the first page, so the selection is cleared in both the
            // adapter and here.
            mAdapter.checkPosition = -1
            selectPosition = -1
            // Load-more is switched back on because the success handler turns it off once the last
            // page has been reached.
            mAdapter.setEnableLoadMore(true)
            loadStatus = LoadStatus.REFRESH
            getCreditCommodityList(false)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CrecitCommodityInfo.X
            if (view.id == R.id.iv_add) {
                // Plus and minus each send a change of one; operate 1 adds and 2 subtracts.
                countOperator(item.count, item.commodityId, 1,1, position)
            } else if (view.id == R.id.iv_reduct) {
                countOperator(item.count, item.commodityId, 1,2, position)
            } else if (view.id == R.id.fl_num) {
                // Tapping the number opens an editor that sends the difference from the current
                // count instead.
                showCountChangeDialog(item.count, item.commodityId, position)
            }
        }
    }

    /**
     * Edits a quantity in a dialog, then turns the typed value into a change from oCount for
     * countOperator. With oCount 4, typing 7 sends count 3 with operate 1, while typing 2 sends
     * count 2 with operate 2.
     */
    private fun showCountChangeDialog(oCount: Int, commodityId: Int, position: Int) {
        val selectorDialog = MidDialog(this, R.layout.dialog_car_count_edit).apply {
            show()
        }
        val numTextView = selectorDialog.findViewById<EditText>(R.id.num_view)
        numTextView.setText((oCount).toString())

        selectorDialog.findViewById<View>(R.id.back).onClick {
            selectorDialog.dismiss()
        }

        selectorDialog.findViewById<View>(R.id.submit).onClick {
            val trim = numTextView.text.toString()
            if (!TextUtils.isEmpty(trim)) {
                val num = trim.toInt()
                // Zero is rejected here; a blank field is rejected in the else branch below.
                if (num == 0) {
                    showToast("数量不能为0")
                    return@onClick
                }
                if (num > oCount) {
                    countOperator((oCount), commodityId, (num - oCount).toInt(),1, position)
                } else {
                    countOperator((oCount), commodityId, (oCount - num).toInt(),2, position)
                }
                selectorDialog.dismiss()
            } else {
                showToast("数量不能为空")
            }
        }

        selectorDialog.findViewById<View>(R.id.iv_reduct).onClick {
            val trim = numTextView.text.toString()
            if (!TextUtils.isEmpty(trim)) {
                val num = trim.toInt()
                // The dialog's minus button never goes below 1, and an empty field is reset to 1.
                if (num > 1) {
                    numTextView.setText((num - 1).toString())
                } else {
                    numTextView.setText("1")
                }
            } else {
                numTextView.setText("1")
            }
        }

        selectorDialog.findViewById<View>(R.id.iv_add).onClick {
            val trim = numTextView.text.toString()
            if (!TextUtils.isEmpty(trim)) {
                val num = trim.toInt()
                // The plus button has no upper limit.
                numTextView.setText((num + 1).toString())
            } else {
                numTextView.setText("1")
            }
        }
    }

    override fun initData() {
        super.initData()
        // The first load is a refresh of page 1, so the success handler clears mData before
        // filling it.
        loadStatus = LoadStatus.REFRESH
        getCreditCommodityList(false)
    }

    /**
     * Adapter callback for a chosen entry: stores its position, quantity and unit price and shows
     * their product, so count 3 at price 12.5 shows ¥ followed by the formatted 37.5.
     */
    override fun select(checkPosition: Int, count: Int, price: Double) {
        selectPosition = checkPosition
        this.price = price
        this@DeductionCarActivity.count = count
        findViewById<TextView>(R.id.total_price).setText("¥" + Global.format(count * price))
    }

    /**
     * Adapter callback that removes the entry at checkPosition on the server by its cartId; on
     * success the selection is cleared and the list is reloaded as a refresh.
     */
    override fun delect(checkPosition: Int) {
        showSubLoading()
        val paramas = HttpParams()
        paramas.put("cartId", mData[checkPosition].cartId)
        OkgoNet.getInstance().post(API.deleteFromCart, paramas, object : HoCallback<Any>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
                mAdapter.checkPosition = -1
                selectPosition = -1
                loadStatus = LoadStatus.REFRESH
                getCreditCommodityList(false)
            }

            override fun onErrorResponse(err: String) {
                hideDelayDialog()
                Global.showToast(err)
            }
        })
    }


    /**
     * 抵用商品列表
     */
    private fun getCreditCommodityList(isShowLoading: Boolean) {
        // All calls in this class pass false; delete and quantity changes show their own loading
        // dialog before contacting the server.
        if (isShowLoading) {
            showSubLoading()
        }
        val paramas = HttpParams()
        paramas.put("pageNum", pageNum)
        paramas.put("pageSize", pageSize)
        OkgoNet.getInstance().get(API.getCartsList, paramas, object : HoCallback<CrecitCommodityInfo>() {
            override fun handleSuccess(
                json: String,
                response: HoBaseResponse<CrecitCommodityInfo>
            ) {
                hideDelayDialog()
                response.data?.run {
                    // Only a load-more keeps the existing rows; a refresh or the reload after a
                    // delete replaces them.
                    if (loadStatus != LoadStatus.LOADMORE) mData.clear()
                    if (mAdapter.isLoading) {
                        mAdapter.loadMoreComplete()
                    }
                    if (findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing) {
                        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                    }
                    mData.addAll(list)
                    mData.forEach {
                        // setCount is reset to 1 on every row in mData, including rows kept from
                        // earlier pages.
                        it.setCount = 1
                    }
                    // Load-more stops once the fetched pages cover the total: page 3 of size 10
                    // against a total of 25 gives 30 >= 25.
                    if ((pageNum) * pageSize >= total) {
                        mAdapter.setEnableLoadMore(false)
                    }
                }
                // The adapter is notified even when the response carries no data.
                mAdapter.notifyDataSetChanged()
            }

            override fun onErrorResponse(err: String) {
                if (loadStatus == LoadStatus.LOADMORE) {
                    // Rolls back the increment made by the load-more listener so the same page is
                    // asked for on the next attempt.
                    pageNum--
                }
                if (mAdapter.isLoading) {
                    mAdapter.loadMoreComplete()
                }
                if (findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing) {
                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
                }
                hideDelayDialog()
                Global.showToast(err)
            }
        })
    }


    /**
     * Sends a quantity change of count for commodityId, adding when operate is 1 and subtracting
     * otherwise, and only after success applies the same change to the row at position. With
     * oCount 4, count 1 and operate 2 the row becomes 3.
     */
    private fun countOperator(oCount: Int, commodityId: Int, count: Int,operate:Int, position: Int) {
        showSubLoading()
        val paramas = HttpParams()
        paramas.put("commodityId", commodityId)
        paramas.put("count", count)
        paramas.put("operate", operate)
        OkgoNet.getInstance().post("https://api.ticketapp.example/app/infraVoucherCarts/addToCart", paramas, object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                hideDelayDialog()
                val currCount = if (operate == 1) {
                    oCount + count
                } else {
                    oCount - count
                }
                mAdapter.getItem(position)?.run {
                    this.count = currCount
                }
                mAdapter.notifyItemChanged(position)
                // The total is redrawn only when the changed row is the selected one, using the
                // price stored by select.
                if (position == selectPosition) {
                    this@DeductionCarActivity.count = currCount
                    findViewById<TextView>(R.id.total_price).setText("¥" + Global.format(currCount * price))
                }

            }

            override fun onErrorResponse(err: String) {
                hideDelayDialog()
                showToast(err)
            }
        })

    }
}
