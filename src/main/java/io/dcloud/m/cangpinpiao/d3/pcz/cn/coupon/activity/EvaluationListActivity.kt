/*
 * Shows one commodity's evaluations as a paged list with pull-to-refresh. The id comes in as a
 * string intent extra. onCreate styles the bars, wires the list in initView, then starts the first
 * fetch. Every fetch shares pageNum, pageSize and loadStatus: a REFRESH reply replaces mData, a
 * LOADMORE reply appends to it, and load-more turns off once the reported total is reached.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter.EvaluationAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.EvaluationInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.MyXPopupImageLoader
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet

import kotlinx.android.synthetic.main.activity_evaluation_list.*

import m.base.view.activity.BaseActivity

class EvaluationListActivity : BaseActivity(), EvaluationAdapter.CallBack {
    companion object {
        /**
         * The Int id is stored as a String extra, so initData reads it back with getStringExtra
         * under the same key.
         */
        fun launch(activity: FragmentActivity, commodityId: Int) {
            activity.startActivity(Intent(activity, EvaluationListActivity::class.java).apply {
                putExtra("commodityId", commodityId.toString())
            })
        }
    }

    private var commodityId: String? = null

    /**
     * Given to the adapter at construction; replies clear or extend this same list and then call
     * adapterChange.
     */
    private val mData: MutableList<EvaluationInfo.X> =
        mutableListOf()

    /**
     * Created lazily; the activity is passed both as this and cast as the CallBack whose
     * showBigPicture opens tapped images.
     */
    val mAdapter: EvaluationAdapter by lazy {
        EvaluationAdapter(
            R.layout.evaluation_item_layout,
            mData,
            this,
            this as EvaluationAdapter.CallBack
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_evaluation_list
    }

    override fun showBigPicture(view: View, url: String) {
        XPopup.Builder(this)
            .asImageViewer(view as ImageView?, url, MyXPopupImageLoader()).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
            .statusBarView(top_view).init()
        toolbar.setTitle("评价详情")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        initView()
        initData()
    }

    private fun initData() {
        commodityId = intent.getStringExtra("commodityId")
        // A missing or blank id only shows a toast and sends no request, so the list keeps its
        // empty view.
        if (commodityId.isNullOrBlank()) {
            showToast("藏品票id错误")
        } else {
            refreshAndInitData()
        }
    }

    /**
     * Starts again from page 1 and re-enables the load-more that a previous last page may have
     * turned off. It also marks the reply as REFRESH so that it replaces mData.
     */
    private fun refreshAndInitData() {
        pageNum = 1
        resetLoadMore()
        loadStatus = LoadStatus.REFRESH
        getEvaluationList()
    }

    private fun resetLoadMore() {
        mAdapter.setEnableLoadMore(true)
    }

    var pageNum = 1
    var pageSize = 10
    var loadStatus = LoadStatus.REFRESH

    enum class LoadStatus {
        REFRESH,
        LOADMORE
    }

    /**
     * The page is advanced before the request; a failed reply steps it back so the same page is
     * asked for again.
     */
    private fun loadMoreData() {
        pageNum++
        loadStatus = LoadStatus.LOADMORE
        getEvaluationList()
    }

    /**
     * loadStatus is read when the reply arrives, to choose between replacing and appending.
     */
    private fun getEvaluationList() {
        val params = HttpParams().apply {
            put("commodityId", commodityId)
            put("pageNum", pageNum)
            put("pageSize", pageSize)
        }
        OkgoNet.getInstance().get(
            "https://api.shop.example/app/appMasterCommodity/getCommentList",
            params,
            object : HoCallback<EvaluationInfo?>() {
                override fun handleSuccess(json: String, data: HoBaseResponse<EvaluationInfo?>) {
                    val d = data.data
                    // Spinners stop first, even when data is null; a null data leaves mData
                    // unchanged.
                    adapterLoadMoreAndRefreshComplete()
                    if (d != null) {
                        if (loadStatus == LoadStatus.REFRESH) {
                            mData.clear()
                        }
                        mData.addAll(d.list)
                        adapterChange()
                        // With pageSize 10 and total 25, the check gives 10, then 20, then 30 >=
                        // 25, so load-more stops after page 3.
                        if (pageNum * pageSize >= d.total) {
                            adapterLoadMoreEnd()
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    showToast(err)
                    // Only a failed load-more rolls the page back, and never below 1.
                    if (loadStatus == LoadStatus.LOADMORE && pageNum > 1) pageNum--
                    adapterLoadMoreAndRefreshComplete()
                }
            })
    }

    fun adapterChange() {
        mAdapter.notifyDataSetChanged()
    }

    fun adapterLoadMoreEnd() {
        mAdapter.setEnableLoadMore(false)
    }

    private fun adapterLoadMoreAndRefreshComplete() {
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreComplete()
        }
        if (refresh_layout.isRefreshing) {
            refresh_layout.isRefreshing = false
        }
    }

    private fun initView() {
        evaluation_list.layoutManager = LinearLayoutManager(this)
        evaluation_list.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout, evaluation_list)
        mAdapter.setOnLoadMoreListener(
            object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    // Load-more is skipped while a refresh is running, so the two never change
                    // pageNum and loadStatus at once.
                    if (refresh_layout.isRefreshing) {
                        return
                    }
                    loadMoreData()
                }
            },
            evaluation_list
        )
        refresh_layout.setOnRefreshListener {
            refreshAndInitData()
        }

    }
}
