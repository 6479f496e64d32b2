/*
 * Shows one master's shop: a header (portrait, author, HTML remark, toolbar title) and a
 * two-column grid of goods, fetched 20 per page by two GET requests keyed by the "ID" extra.
 * Paging is driven by a scroll listener that asks for the next page when scrolling stops with the
 * last item visible. The mLoading, mLoadMoreEnd and mLoadMoreFail flags are shared by the network
 * callbacks, that listener and onLoadMoreRequested, and decide whether to fetch, show the end, or
 * show a failure. Tapping a good opens its detail screen with its commodity id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter.MasterFineHallAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.MasterFineHallHead
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

import kotlinx.android.synthetic.main.activity_master_fine_hall.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click

import org.jetbrains.anko.startActivity

/**
 * 大师馆-精品
 */
class MasterFineHallActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    private val layoutId: Int = R.layout.activity_master_fine_hall

    /**
     * Set from the server's lastPage flag; once true, reaching the bottom shows the end state
     * instead of fetching.
     */
    private var mLoadMoreEnd = false
    /**
     * Set when a page request fails; the next stop at the bottom clears it and shows the adapter's
     * failure state instead of retrying at once.
     */
    private var mLoadMoreFail = false
    private var mMasterShopId: Int = 0

    private val mData: MutableList<FineGoodInfo> by lazy {
        arrayListOf<FineGoodInfo>()
    }

    private val mAdapter by lazy { MasterFineHallAdapter(R.layout.item_master_fine_hall, mData) }

    /**
     * 1-based page number sent as pageNum; raised before each next-page fetch and lowered again
     * when that fetch fails.
     */
    private var page = 1

    /**
     * True while a list request is in flight, so a second scroll stop at the bottom cannot request
     * the same page twice.
     */
    private var mLoading = false

    override fun getLayoutId(): Int = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
            .statusBarView(top_view)
            .init()

        // 设置toolbar的标题颜色
        toolbar.setTitleColor(R.color.color_333333)
        // 设置toolbar的背景色
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        // 设置返回箭头图标
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        // 设置toolbar返回按钮的点击监听
        toolbar.setBackClickListener(this)

        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = mAdapter

        // Read before getHead and getList, which both send it as "id"; a missing extra gives 0.
        mMasterShopId = intent.getIntExtra("ID", 0)

        getHead()

        mAdapter.setOnLoadMoreListener(this, recyclerView)
        getList(mMasterShopId)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 当不滚动时;
                    // 滚动到最后一项时加载下一页
                    val layoutManager = recyclerView.layoutManager
                    // GridLayoutManager extends LinearLayoutManager, so the grid set above passes
                    // this check.
                    if (layoutManager is LinearLayoutManager) {
                        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                        if (lastVisibleItem == mAdapter.itemCount - 1) {
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd) {
                                    if (!mLoading) {
                                        page++
                                        getList(mMasterShopId)
                                    }
                                } else {
                                    mAdapter.loadMoreEnd()
                                }
                            } else {
                                // Example: page 3 fails, so page drops back to 2 and the flag is
                                // set; this stop clears the flag and shows failure, and the next
                                // stop at the bottom raises page to 3 and retries it.
                                mLoadMoreFail = false
                                mAdapter.loadMoreFail()
                            }
                        }
                    }
                }
            }
        })
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            val commodityId = (item as FineGoodInfo).commodityId
            startActivity<FineGoodDetailActivity>("ID" to commodityId)
        }
    }

    private fun getHead() {
        val params = HttpParams()
        params.put("id", mMasterShopId)
        OkgoNet.getInstance().get("https://api.artmarket.example/app/appMasterCommodity/getAppMasterShopDetailHead", params,
            object : HoCallback<MasterFineHallHead>() {
                override fun onErrorResponse(err: String) {
                }

                override fun handleSuccess(
                    json: String, response: HoBaseResponse<MasterFineHallHead>
                ) {
                    // A null or mistyped payload leaves the header views as they were.
                    val head = response.data as? MasterFineHallHead
                    if (head != null) {
                        head.masterImg?.let {
                            val iv_float = findViewById<ImageView>(R.id.iv_head)
                            Global.displayImage(it, iv_float)
                        }
                        findViewById<TextView>(R.id.tv_author).text = "作者：${head.masterName}"
                        head.remark?.let { findViewById<TextView>(R.id.tv_desc).text = Html.fromHtml(it) }
                        //跳转到大师详情
                        tv_master_detail.click {
                            startActivity<NewMasterDetailActivity>("MASTER_ID" to head.masterId)
                        }

                        toolbar.setTitle(head.masterShopName)
                    }
                }
            })
    }

    private fun getList(masterShopId: Int) {
        val params = HttpParams()
        params.put("id", masterShopId)
        params.put("pageNum", page)
        params.put("pageSize", 20)
        mLoading = true
        OkgoNet.getInstance().get(
            "https://api.artmarket.example/app/appMasterCommodity/getAppMasterShopCommodityList",
            params,
            object :
                HoCallback<ListInfo<FineGoodInfo>>() {
                override fun onErrorResponse(err: String) {
                    mLoading = false
                    mLoadMoreFail = true
                    // Keeps page at the last loaded page so the next fetch asks for the failed one
                    // again; page never drops below 1.
                    if (page > 1) {
                        page--
                    }
                }

                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<ListInfo<FineGoodInfo>>
                ) {
                    mLoading = false
                    val data = response.data as? ListInfo<FineGoodInfo>
                    if (data != null) {
                        mLoadMoreEnd = data.lastPage
                        // A first-page response replaces the list instead of appending to it.
                        if (data.firstPage) {
                            mData.clear()
                        }
                        val list = data.list
                        refreshList(list)
                    }
                }

            })
    }

    /**
     * A null list leaves the data and adapter untouched; otherwise items are appended and the
     * whole grid is redrawn.
     */
    private fun refreshList(list: List<FineGoodInfo>?) {
        if (list != null) {
            mData.addAll(list)
            mAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Called by the adapter's own load-more trigger; it never fetches, it only puts the footer
     * into the end or failure state from the flags, since fetching is left to the scroll listener.
     */
    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            if (mLoadMoreEnd)
                mAdapter.loadMoreEnd()
        } else {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }

    companion object {

        /**
         * masterShopId must be a decimal integer string, because toInt throws
         * NumberFormatException otherwise.
         */
        fun launch(activity: FragmentActivity, masterShopId: String) {
            val intent = Intent(activity, MasterFineHallActivity::class.java)
            intent.putExtra("ID", masterShopId.toInt())
            activity.startActivity(intent)
        }
    }
}
