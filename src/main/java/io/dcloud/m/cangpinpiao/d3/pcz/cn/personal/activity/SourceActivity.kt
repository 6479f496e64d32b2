/*
 * Shows a paged, searchable and sortable list of source-trace catalog entries, and lets the user
 * pick one number of an entry to open its detail screen. binds wires the views and loads page 1.
 * Each sort or search tap resets page and calls getList, whose success handler clears mData on the
 * first page and appends through refreshList. Tapping an entry's tv_right calls getNum, which
 * fills the shared AllNumberViewConstant state through createData and then opens the picker via
 * showNumDialog. createAddCartParame reads the selection from AllNumberWrap.selectedSet and starts
 * SourceDetailActivity with mCommodityCatalogId, and onDestroy clears the shared number state.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SourceListAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.NumberModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.Square
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.SelectNumberPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberViewConstant
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.AllNumberWrap
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SourceNumInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SourceTicketInfo

import kotlinx.android.synthetic.main.activity_source.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.apache.commons.collections4.ListUtils
import org.jetbrains.anko.startActivity

class SourceActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    override fun getLayoutId(): Int = R.layout.activity_source//布局文件的id

    /**
     * Copied from the server's lastPage flag on every successful response; once true, reaching the
     * bottom shows the end footer instead of requesting more.
     */
    private var mLoadMoreEnd = false
    /**
     * Set by a failed getList; the next bottom-reach, from either the scroll listener or
     * onLoadMoreRequested, consumes it by resetting it to false and showing the adapter's fail
     * state.
     */
    private var mLoadMoreFail = false

    /**
     * 0 means no sort and is not sent to the server; 1 and 2 are toggled by the time header, and 3
     * and 4 by the code header.
     */
    private var orderType = 0

    private val mData: MutableList<SourceTicketInfo> by lazy {
        mutableListOf<SourceTicketInfo>()
    }

    private val mAdapter: SourceListAdapter by lazy {
        SourceListAdapter(R.layout.item_source_list, mData)
    }

    /**
     * Next page to request; every sort or search resets it to 1 so the first-page response
     * replaces the list.
     */
    private var page = 1

    private var mKeyword = ""

    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, SourceActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        this.mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()

        toolbar.setTitle("溯源查询")
        toolbar.setBackClickListener(this)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter

        // Initial load uses page 1, an empty keyword and orderType 0, so no orderType parameter is
        // sent.
        getList(page, mKeyword, orderType)

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_right) {
                val item = adapter!!.getItem(position) as SourceTicketInfo
                showSubLoading()
                getNum(item.commodityCatalogId)
                // Kept so createAddCartParame can pass the catalog id of the entry whose numbers
                // are being picked.
                mCommodityCatalogId=item.commodityCatalogId
            }
        }

        mAdapter.setOnLoadMoreListener(this, recyclerView)//加载更多监听

        // Greys out the code header, then cycles the time sort. From 0, 3 or 4 it becomes 1 with
        // the rank_low icon, then 2 with rank_top, then back to 1.
        ll_rank_time.click {
            tv_rank_code.setTextColor(Global.getColor(R.color.color_999999)!!)
            iv_rank_code.setImageResource(R.mipmap.rank_normal)
            if (orderType == 1 || orderType == 2) {
                if (orderType == 1) {
                    orderType = 2
                    tv_rank_time.setTextColor(Global.getColor(R.color.color_E62326)!!)
                    iv_rank_time.setImageResource(R.mipmap.rank_top)
                } else if (orderType == 2) {
                    orderType = 1
                    tv_rank_time.setTextColor(Global.getColor(R.color.color_E62326)!!)
                    iv_rank_time.setImageResource(R.mipmap.rank_low)
                }
            } else {
                orderType = 1
                tv_rank_time.setTextColor(Global.getColor(R.color.color_E62326)!!)
                iv_rank_time.setImageResource(R.mipmap.rank_low)
            }
            page = 1
            getList(page, mKeyword, orderType)
        }

        // Mirror of the time header: greys the time header and cycles 3 (rank_low) and 4
        // (rank_top), starting at 3 from any other value.
        ll_rank_code.click {
            tv_rank_time.setTextColor(Global.getColor(R.color.color_999999)!!)
            iv_rank_time.setImageResource(R.mipmap.rank_normal)
            if (orderType == 3 || orderType == 4) {
                if (orderType == 3) {
                    orderType = 4
                    tv_rank_code.setTextColor(Global.getColor(R.color.color_E62326)!!)
                    iv_rank_code.setImageResource(R.mipmap.rank_top)
                } else if (orderType == 4) {
                    orderType = 3
                    tv_rank_code.setTextColor(Global.getColor(R.color.color_E62326)!!)
                    iv_rank_code.setImageResource(R.mipmap.rank_low)
                }
            } else {
                orderType = 3
                tv_rank_code.setTextColor(Global.getColor(R.color.color_E62326)!!)
                iv_rank_code.setImageResource(R.mipmap.rank_low)
            }
            page = 1
            getList(page, mKeyword, orderType)
        }

        tv_search.click {
            // The keyword is captured only on this tap, so text typed but not searched does not
            // affect sorting or paging requests.
            mKeyword = edt_keyword.text.toString()
            page = 1
            getList(page, mKeyword, orderType)
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val lastPosition = layoutManager.findLastVisibleItemPosition();
                        // Runs only when scrolling stops with the last adapter position visible;
                        // it then requests the next page, shows the end footer, or reports a
                        // pending failure.
                        if (lastPosition == mAdapter.itemCount - 1) {//到底了
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd) {
                                    page++
                                    getList(page, mKeyword, orderType)
                                } else {
                                    mAdapter.loadMoreEnd()
                                }
                            } else {
                                mLoadMoreFail = false
                                mAdapter.loadMoreFail()
                            }
                        }
                    }
                }
            }
        })
    }

    private fun getList(p: Int, keyword: String, orderType: Int) {
        val parames = HttpParams()
        parames.put("keyword", keyword)
        // Leaving orderType out when it is 0 lets the server use its own default order.
        if (orderType != 0)
            parames.put("orderType", orderType)
        parames.put("pageNum", p)
        // Fixed page size of 10, so pageNum 3 asks for the items after the first 20.
        parames.put("pageSize", 10)
        OkgoNet.instance.post(
                "https://api.shop.example/app/commodityCatalogSourceTrace/listCommodityCatalog",
                parames,
                object : HoCallback<ListInfo<SourceTicketInfo>>() {
                    override fun onErrorResponse(err: String) {
                        // Rolls page back so the next bottom-reach requests the same page again.
                        // For example, if page 3 fails, page returns to 2, and the next scroll
                        // increments it back to 3. Page 1 is never rolled back.
                        if (p > 1) page = p - 1
                        mLoadMoreFail = true
                        showToast(err)
                    }

                    override fun handleSuccess(data: String, o: HoBaseResponse<ListInfo<SourceTicketInfo>>) {
                        val sourceTicketInfo = o.data as ListInfo<SourceTicketInfo>?
                        if (sourceTicketInfo != null) {
                            mLoadMoreEnd = sourceTicketInfo.lastPage

                            // A first-page response means a new search or sort, so old rows are
                            // dropped before the new ones are appended. The empty layout is
                            // registered so the adapter can show it when no rows arrive.
                            if (sourceTicketInfo.firstPage) {
                                mData.clear()
                                if (mData.isEmpty()) {
                                    mAdapter.setEmptyView(
                                            R.layout.empty_layout,
                                            recyclerView
                                    )
                                }
                            }
                            // Appends in response order. refreshList ignores a null list, but
                            // loadMoreComplete still runs, so the footer is reset either way.
                            refreshList(sourceTicketInfo.list)
                            mAdapter.loadMoreComplete()
                        }
                    }

                })
    }

    /**
     * Appends to the same list the adapter was built with and redraws everything, so mData must
     * not be replaced by another instance.
     */
    private fun refreshList(data: List<SourceTicketInfo>?) {
        if (data != null) {
            mData.addAll(data)
            mAdapter.notifyDataSetChanged()
        }
    }

    private var mCommodityCatalogId=0
    private fun getNum(commodityCatalogId: Int) {
        val parames = HttpParams()
        parames.put("commodityCatalogId", commodityCatalogId)
        OkgoNet.instance.post(
                "https://api.shop.example/app/commodityCatalogSourceTrace/listCommodityNumberId",
                parames,
                object : HoCallback<List<SourceNumInfo>>() {
                    override fun onErrorResponse(err: String) {
                        // The loading dialog opened by the item click is closed on both failure
                        // and success.
                        SubLoading.closeDialog(mSubDialog)
                        showToast(err)
                    }

                    override fun handleSuccess(data: String, o: HoBaseResponse<List<SourceNumInfo>>) {

                        SubLoading.closeDialog(mSubDialog)
                        val sourceNumInfo = o.data as MutableList<SourceNumInfo>?
                        if (sourceNumInfo != null) {
                            // Limits the picker to a single selection, matching the tip shown in
                            // showNumDialog.
                            AllNumberViewConstant.mlimitationNumber = 1

                            // The shared number state is rebuilt before the popup is created, so
                            // the popup's number view reads the fresh groups.
                            createData(sourceNumList = sourceNumInfo)
                            showNumDialog()
                        }
                    }
                })
    }

    private fun showNumDialog() {
        val mActplPartner = SelectNumberPopup(this@SourceActivity)

        XPopup.Builder(applicationContext)
                .moveUpToKeyboard(true)
                .enableDrag(false)
                .dismissOnBackPressed(true)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(mActplPartner)
                .show()
        // The number view's adapter is refreshed after show() so it picks up the groups just
        // written into AllNumberViewConstant.
        val tv_check_num = mActplPartner.findViewById<AllNumberWrap>(R.id.allNumberView)
        tv_check_num?.adapter?.notifyDataSetChanged()

        mActplPartner.showdatas()
        mActplPartner.setTip("只能选一个编号")
    }


    private fun createData(sourceNumList: List<SourceNumInfo>) {
        // type is set and the shared state cleared before the empty check, so an empty result
        // still leaves the picker with no stale numbers.
        AllNumberViewConstant.type = 1
        AllNumberViewConstant.clear();
        if (sourceNumList.isEmpty()) return
        val squareArrayList = mutableListOf<Square>()

        // maxNumber is taken from the last entry of the list as returned, not computed over all
        // entries.
        val max = sourceNumList[sourceNumList.size - 1].commodityNumber.toInt()

        AllNumberViewConstant.maxNumber = max
        for (sourceNumInfo in sourceNumList) {
            val value = sourceNumInfo.commodityNumber.toInt()

            // Each Square keeps the server's commodityNumberId as its id, which
            // createAddCartParame later reads from the selection.
            val square = Square(value)
            square.id=sourceNumInfo.commodityNumberId
            squareArrayList.add(square)
        }
        // Splits the numbers into groups of 18, one NumberModel per group. For example, 40 numbers
        // become groups of 18, 18 and 4.
        val parts = ListUtils.partition(
                squareArrayList,
                18
        )

        for (list in parts) {
            AllNumberViewConstant.mTicketCodes.add(NumberModel(0, list))
        }

    }


    /**
     * Mirrors the scroll listener's bottom handling, but never requests a page itself. It only
     * shows the end footer or consumes a pending failure.
     */
    override fun onLoadMoreRequested() {

        if (!mLoadMoreFail) {//没有加载更多失败
            if (mLoadMoreEnd) {//已经加载完毕
                mAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // AllNumberViewConstant holds state shared outside this activity, so it is cleared here to
        // keep stale numbers from reaching the next screen that uses it.
        AllNumberViewConstant.clear()
    }

    fun createAddCartParame(){
        val addCartNumberModel = mutableListOf<Int>()
        // selectedSet is iterated as map entries, and each value's id is a commodityNumberId set
        // in createData.
        for (mutableEntry in AllNumberWrap.selectedSet) {
            addCartNumberModel.add(mutableEntry.value.id)
        }
        if (addCartNumberModel.size==0){
            showToast("请选择要查询的编号")
            return
        }

        // Only the first collected id is sent, which fits the one-number limit set in getNum.
        this.startActivity<SourceDetailActivity>(
                "commodityCatalogId" to mCommodityCatalogId,
                "commodityNumberId" to addCartNumberModel[0]
        )
    }
}
