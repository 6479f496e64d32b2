/*
 * Shows a paged, searchable list of masters. Each request posts the page number, a fixed page size
 * of 20 and an optional name filter to the list endpoint, then appends the returned rows to mData
 * and redraws the adapter. Three fields tie the flow together: page is advanced by the scroll
 * listener and rolled back on error, mLoadMoreEnd copies the server's lastPage flag, and
 * mLoadMoreFail marks a failed later page until the footer shows it. A search resets page to 1,
 * and a reply flagged firstPage clears the old rows before the new ones are added.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MasterListAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterInfo

import kotlinx.android.synthetic.main.activity_master_list.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click

/**
 * 大师列表
 */
class MasterListActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {


    companion object {
        /**
         * Starts this screen from the given activity with no extras.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, MasterListActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_master_list

    /**
     * Copied from the server's lastPage flag after each successful load; while true, reaching the
     * bottom shows the end footer instead of requesting another page.
     */
    private var mLoadMoreEnd = false

    /**
     * Set only when a request for page 2 or later fails; the next bottom-reach or load-more
     * callback shows the failure footer and clears it.
     */
    private var mLoadMoreFail = false

    /**
     * Rows for the list, passed to the adapter's constructor; refreshList appends to it and
     * firstPage replies clear it.
     */
    private val mData: MutableList<MasterInfo> by lazy {
        mutableListOf<MasterInfo>()
    }
    private val mAdapter: MasterListAdapter by lazy {
        MasterListAdapter(R.layout.item_master_list, mData)
    }

    /**
     * Page number of the latest request; it starts at 1 and is incremented before the request is
     * sent.
     */
    private var page = 1
    /**
     * Name filter from the last search; while empty, no masterName parameter is sent.
     */
    private var masterName = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binds()
    }

    private fun binds() {
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        toolbar.setTitle("大师")
        toolbar.setBackClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Opens the detail screen with the tapped row's masterUserId under the MASTER_ID extra.
        mAdapter.setOnItemClickListener { adapter, view, i ->

            val info = adapter.getItem(i) as MasterInfo
            startActivity(Intent(this, NewMasterDetailActivity::class.java).apply {
                putExtra("MASTER_ID", info.masterUserId)
            })

        }

        // Loads page 1 with no filter as soon as the views are set up.
        getList(page, masterName)

        mAdapter.setOnLoadMoreListener(this, recyclerView)

        // A new search restarts at page 1; the old rows are cleared only when the reply is flagged
        // firstPage.
        tv_search.click {
            masterName = tv_name.text.toString()
            page = 1
            getList(page, masterName)
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                //停止滚动且已到最后一项时加载下一页
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.layoutManager?.apply {
                        if (this is LinearLayoutManager) {
                            // Acts only when the last item is visible, e.g. with 40 items,
                            // position 39 equals 40 - 1, so page goes from 2 to 3 and page 3 is
                            // requested.
                            if (this.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                                if (!mLoadMoreFail) {
                                    if (!mLoadMoreEnd) {
                                        // Incremented before the request; onErrorResponse sets it
                                        // back if this page fails.
                                        page++
                                        getList(page, masterName)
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
            }
        })
    }

    /**
     * The page argument is captured by the callback, so an error can restore the field from the
     * page that actually failed.
     */
    private fun getList(page: Int, masterName: String) {
        val params = HttpParams().apply {
            put("pageNum", page)     //页码
            put("pageSize", 20)   //页大小
            if (!TextUtils.isEmpty(masterName)) {
                put("masterName", masterName)   //大师名称
            }
        }

        OkgoNet.instance.post("https://api.shop.example/app/master/listV2", params, object : HoCallback<ListInfo<MasterInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<MasterInfo>>) {

                (response.data as ListInfo<MasterInfo>?)?.apply {
                    // Runs only when data is non-null; a null data object leaves the list and both
                    // flags unchanged.
                    mLoadMoreEnd = lastPage

                    // A firstPage reply replaces the list; later pages are appended.
                    if (firstPage) {
                        mData.clear()
                    }
                    refreshList(list)
                }

            }

            override fun onErrorResponse(err: String) {
                // A failure on page 1 is only shown as a toast; a failure on page 3, for example,
                // restores page to 2, so the next bottom-reach asks for page 3 again.
                if (page > 1) {
                    this@MasterListActivity.page = page - 1
                    mLoadMoreFail = true
                }
                showToast(err)
            }

        })
    }

    /**
     * A null list adds nothing and skips the redraw.
     */
    private fun refreshList(list: List<MasterInfo>?) {
        if (list != null) {
            mData.addAll(list)
            mAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Sends no request itself; the scroll listener does the fetching, and this only switches the
     * footer to its end or failure state.
     */
    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            if (mLoadMoreEnd) {
                mAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }
}
