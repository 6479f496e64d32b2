/*
 * Searches notices by title and pages the results into a list. Tapping search resets to page 1 and
 * calls getList. Its callback clears mNewsData on a first page, appends each page's items and
 * updates the load-more footer. Reaching the list's end calls onLoadMoreRequested, which raises
 * page and fetches again unless the last page was reached. page and mKeyword are shared by both
 * paths, so paging keeps the keyword of the last search. Tapping an item opens a detail screen
 * with its id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.NoticeNewsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.NewsDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.NoticeInfo
import kotlinx.android.synthetic.main.activity_notify_news_search.*
import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading
import org.jetbrains.anko.startActivity

class NotifyNewsSearchActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, NotifyNewsSearchActivity::class.java))
        }
    }

    /**
     * Set from lastPage on each successful response; while true, a load-more request shows the end
     * footer instead of fetching.
     */
    private var mLoadMoreEnd = false
    /**
     * While true, the next load-more request shows the failed footer and clears this flag instead
     * of fetching.
     */
    private var mLoadMoreFail = false

    private val mNewsData: MutableList<NoticeInfo> by lazy {
        mutableListOf<NoticeInfo>()
    }

    private val mAdapter: NoticeNewsAdapter by lazy {
        NoticeNewsAdapter(R.layout.item_search_news, mNewsData)
    }

    /**
     * Page of the last request; starts at 1, rises in onLoadMoreRequested and drops by one when a
     * later page fails.
     */
    private var page = 1
    private var mKeyword = ""
    private val layoutId = R.layout.activity_notify_news_search
    override fun getLayoutId() = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        toolbar.setTitle("公告资讯")
        toolbar.setBackClickListener(this)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter.setOnLoadMoreListener(this, recyclerView)

        tv_search.click {
            // The keyword is read only on tap, so later edits to the field don't change the pages
            // that follow.
            mKeyword = edt_keyword.text.toString()
            page = 1
            showSubLoading()
            getList(page, mKeyword)
        }
        // 设置item事件
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as NoticeInfo
            startActivity<NewsDetailActivity>("ID" to info.id)
        }

    }
    private fun getList(page: Int, title: String) {
        val params = HttpParams()
        params.put("pageNum", page)
        // Each request asks for 20 items, with pageNum counting from 1.
        params.put("pageSize", 20)
        params.put("title", title)
        OkgoNet.getInstance().post("https://api.notices.example/app/noticeNews/list", params, object : HoCallback<ListInfo<NoticeInfo>>(){
            // On error the loading dialog is closed. A failed next page is shown as failed and is
            // asked for again on retry. The list and flags keep their values.
            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                if (page > 1) {
                    // The parameter shadows the field; for example, a failed page 3 sets the field
                    // back to 2, so the next ++page asks for 3.
                    this@NotifyNewsSearchActivity.page = page - 1
                    mAdapter.loadMoreFail()
                }
            }

            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<NoticeInfo>>) {
                val info = response.data as ListInfo<NoticeInfo>?
                if (null != info) {
                    mLoadMoreEnd = info.lastPage
                    // Only a first page closes the search dialog and clears old results, so a new
                    // search replaces them while later pages append.
                    if (info.firstPage) {
                        SubLoading.closeDialog(mSubDialog)
                        mNewsData.clear()
                    }
                    refreshList(info.list)
                    mAdapter.loadMoreComplete()
                }
            }

        })
    }

    /**
     * A null list leaves data and adapter untouched; otherwise items are appended and the whole
     * list redrawn.
     */
    private fun refreshList(list: MutableList<NoticeInfo>?) {
        list?.let {
            mNewsData.addAll(it)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            if (!mLoadMoreEnd) {
                // Pre-increment raises the field first, e.g. 1 to 2, so the request and any
                // rollback use that number.
                getList(++page,  mKeyword)
            } else {
                mAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }


}
