/*
 * Shows a paged list of works for one master id, fetched over HTTP into mData, which mAdapter
 * displays. Paging is driven by the scroll listener: when scrolling stops on the last item,
 * pageNum is incremented and the next page is fetched, unless the last page was reached or the
 * previous fetch failed. Pull-to-refresh resets pageNum to 1, and a response flagged firstPage
 * clears the list before appending. A failed fetch sets a flag and steps pageNum back; the next
 * bottom reach shows the failure footer once. Tapping an item opens a web page for that work.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MasterRepresentAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.HtmlWebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterRepresentInfo
import kotlinx.android.synthetic.main.fragment_master_represent.*
import org.jetbrains.anko.support.v4.startActivity

class MasterRepresentFragment : TicketBaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Copied from lastPage of the latest successful response; while true, reaching the bottom
     * shows the end footer instead of fetching.
     */
    private var mLoadMoreEnd = false
    /**
     * Set on any fetch error and cleared the next time the bottom is reached, so the failure
     * footer appears once and the reach after that fetches again.
     */
    private var mLoadMoreFail = false
    private var mId = 0
    /**
     * Same list instance the adapter reads, so handlers mutate it in place and then notify the
     * adapter.
     */
    private val mData by lazy { mutableListOf<MasterRepresentInfo>() }
    private val mAdapter by lazy { MasterRepresentAdapter(R.layout.item_master_represent, mData) }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_master_represent
    }

    override fun initView(root: View) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)
    }

    override fun initData() {
        // An absent key yields 0, but absent arguments make the non-null assertion throw.
        mId = arguments?.getInt("MASTER_ID",0)!!
        getList()
    }

    override fun initListener() {
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView.layoutManager is LinearLayoutManager) {
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        //获取最后一个可见view的位置
                        val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                        //获取adapter 的所有item个数
                        val itemCount = mAdapter.itemCount
                        // Example: with 10 items the adapter reports itemCount 10, so stopping
                        // with position 9 visible counts as the bottom.
                        if (lastItemPosition == itemCount - 1) {
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd) {
                                    // Advanced before the request; onErrorResponse steps it back
                                    // so a retry asks for the same page.
                                    pageNum++
                                    getList()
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
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as MasterRepresentInfo
            // The work id is sent both inside the page address and as the ID extra.
            startActivity<HtmlWebActivity>("URL" to "https://ht.artticket.example/editor.html?detailType=2&apiType=represent&title=1&id=${info.workId}","TITLE" to info.workName,"IS_SHARE" to true,"COVER" to info.picture,"TYPE" to 1,"ID" to info.workId)
        }
        refresh_layout.setOnRefreshListener {
            // Restarting at 1 makes the response carry firstPage, which clears the old rows
            // instead of appending duplicates.
            pageNum = 1
            getList()
        }
    }

    private fun getList() {
        val params = HttpParams()
        params.put("id",mId)
        params.put("pageNum",pageNum)
        params.put("pageSize",pageSize)
        OkgoNet.getInstance().get(
            "https://api.artticket.example/app/api/v5/master/getMasterRepresentativeWorkList",
            params, object : HoCallback<ListInfo<MasterRepresentInfo>>(){

                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<ListInfo<MasterRepresentInfo>>
                ) {
                    // When data is null nothing changes, including the refresh spinner.
                    val data = response.data as ListInfo<MasterRepresentInfo>?
                    if (data != null){
                        mLoadMoreEnd = data.lastPage
                        // Only the first page replaces content; later pages append to what is
                        // loaded.
                        if (data.firstPage) mData.clear()
                        refreshList(data.list)
                    }
                }

                override fun onErrorResponse(err: String) {
                    mLoadMoreFail = true
                    // Page 1 is never decremented, so pageNum stays at least 1.
                    if (pageNum > 1) pageNum--
                    if (refresh_layout != null) refresh_layout.isRefreshing = false
                }
            }
        )
    }

    /**
     * A null list leaves both the rows and the refresh spinner unchanged.
     */
    private fun refreshList(list: List<MasterRepresentInfo>?) {
        if (list != null) {
            mData.addAll(list)
            mAdapter.notifyDataSetChanged()
            // refresh_layout may be null if the view is gone by the time the response arrives.
            if (refresh_layout != null && refresh_layout.isRefreshing) {
                if (refresh_layout != null) {
                    refresh_layout.isRefreshing = false
                }
            }
        }
    }

    /**
     * Never starts a fetch itself; loading is triggered only by the scroll listener, and this only
     * shows the end or failure footer.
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
