/*
 * Shows a paged list of articles for the id passed in the intent under "ID", fetched 20 per page
 * from a remote list endpoint, and opens SpecialArticleActivity with an item's id when the item is
 * tapped. getList sends the current page, and its callback sets mLoadMoreEnd from the response,
 * clears mData on the first page, appends the rows and refreshes mAdapter. The scroll listener
 * advances page and fetches when the last row is visible. mLoadMoreFail and mLoadMoreEnd are
 * shared by the network callback, the scroll listener and onLoadMoreRequested, and they decide
 * whether the adapter shows an end or failure footer.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MasterMoreNewsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescNewsInfo

import kotlinx.android.synthetic.main.activity_more_news.*

import org.jetbrains.anko.startActivity

/**
 * 大师的相关资讯
 */
class MoreNewsActivity : TicketBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The page numbering starts at 1. It goes up before each load-more fetch and goes back down
     * when that fetch fails, so the same page is asked for again.
     */
    private var page = 1
    /**
     * Stays 0 when the intent carries no "ID" extra.
     */
    private var mId = 0
    private val mData: MutableList<MasterDescNewsInfo> by lazy { mutableListOf<MasterDescNewsInfo>() }
    /**
     * The adapter holds mData itself, so the list only changes when mData is changed and a notify
     * call follows.
     */
    private val mAdapter: MasterMoreNewsAdapter by lazy { MasterMoreNewsAdapter(R.layout.item_new_master_desc_news, mData) }

    override fun getLayoutRes(): Int {
        return R.layout.activity_more_news
    }

    override fun initView() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()
        toolbar.setTitle("相关资讯")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        // This must be read before getList so that the first request carries the id.
        mId = intent.getIntExtra("ID", 0)
        getList()
    }

    override fun initListener() {
        //加载更多
        mAdapter.setOnLoadMoreListener(this, recyclerView)

        // This listener is what advances paging. onLoadMoreRequested only reports the end and
        // failure states.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//滚动停止
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        // This acts only when scrolling has stopped with the last adapter position
                        // visible.
                        if (lastVisibleItemPosition == mAdapter.itemCount - 1) {//加载上拉更多
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd) {
                                    //触发加载更多操作
                                    page++
                                    getList()
                                } else {
                                    mAdapter.loadMoreEnd()
                                }
                            } else {
                                // The flag is cleared here, so the next scroll to the end fetches
                                // the same page again.
                                mLoadMoreFail = false
                                mAdapter.loadMoreFail()
                            }
                        }
                    }
                }
            }
        })

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MasterDescNewsInfo
            startActivity<SpecialArticleActivity>("ARTICLE_ID" to item.id)
        }
    }

    private fun getList() {
        val params = HttpParams()
        params.put("id", mId)
        params.put("pageNum", page)
        params.put("pageSize", 20)
        OkgoNet.getInstance().get("https://api.example/app/api/v5/master/getMasterArticleList", params, object : HoCallback<ListInfo<MasterDescNewsInfo>>() {
            override fun onErrorResponse(err: String) {
                // If page 3 fails, page goes back to 2 and the flag is set, and the next scroll
                // turns it into 3 again. A failure on page 1 sets no flag.
                if (page > 1) {
                    page--
                    mLoadMoreFail = true
                }
            }

            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<MasterDescNewsInfo>>) {
                val data = response.data as ListInfo<MasterDescNewsInfo>
                // Once this is true, further scrolls to the bottom only show the end footer.
                mLoadMoreEnd = data.lastPage
                // Clearing on the first page makes a page-1 response replace the rows instead of
                // adding copies of them.
                if (data.firstPage) {
                    mData.clear()
                }
                refreshList(data.list)
                // This runs after the rows are added, so the load-more footer is reset for the
                // next request.
                mAdapter.loadMoreComplete()
            }
        })
    }

    private fun refreshList(list: List<MasterDescNewsInfo>) {
        // Rows are added to the end, and notifyDataSetChanged redraws the whole list.
        mData.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    private var mLoadMoreFail = false//加载更多是否失败
    private var mLoadMoreEnd = false//加载更多是否已加载结束
    /******************************* 加载更多 */

    override fun onLoadMoreRequested() {//加载更多
        // A failure takes priority over the end state. When there is no failure and no end,
        // nothing is done here.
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
