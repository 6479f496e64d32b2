/*
 * Shows platform rules as a paged list, fetching 20 per page with load-more. The page counter and
 * the two flags are shared between the request callbacks and onLoadMoreRequested. The callbacks
 * record whether the last page was reached or a request failed, and the next load-more request
 * reads them to fetch, end or report failure. Tapping a row opens HtmlWebActivity for that rule's
 * id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.HelpPlatformAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.HtmlWebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.RuleInfo
import m.base.view.fragment.BaseFragment
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 平台规则帮助页面
 */
class HelpPlatformFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    companion object {

        fun instance() = HelpPlatformFragment().apply {
        }
    }

    /**
     * Copied from the server's lastPage flag on each success; once true, load-more shows the end
     * state instead of fetching.
     */
    private var mLoadMoreEnd = false
    /**
     * Set by a failed request and consumed by the next load-more request, which clears it and
     * shows the fail state.
     */
    private var mLoadMoreFail = false
    private val mData by lazy {
        mutableListOf<RuleInfo>()
    }
    private val mAdapter by lazy {
        HelpPlatformAdapter(R.layout.item_help_platform, mData)
    }
    private var page: Int = 1


    override fun getLayoutId(): Int = R.layout.fragment_help_platform

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binds()
    }

    private fun binds() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        getList(page)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val url = "https://h5.shop.example/editor.html?detailType=2&apiType=rule&title=1&id=${mData[position].id}"
            AnkoInternals.internalStartActivity(requireActivity(), HtmlWebActivity::class.java, arrayOf(
                    "URL" to url,
                    "TITLE" to "平台规则"
            ))
        }
        mAdapter.setOnLoadMoreListener(this, view!!.findViewById<RecyclerView>(R.id.recyclerView))
    }

    private fun getList(page: Int) {
        val params = HttpParams().apply {
            put("pageNum", page)
            put("pageSize", 20)
        }
        OkgoNet.getInstance().post("https://api.shop.example/app/rule/list", params, object : HoCallback<ListInfo<RuleInfo>?>() {
            override fun handleSuccess(json: String, data: HoBaseResponse<ListInfo<RuleInfo>?>) {
                (data.data as ListInfo<RuleInfo>).run {
                    mLoadMoreEnd = lastPage
                    // A response marked as the first page drops the existing rows, so page 1
                    // replaces rather than adds.
                    if (firstPage) {
                        mData.clear()
                    }
                    refreshList(this.list)
                }
                mAdapter.loadMoreComplete()
            }

            override fun onErrorResponse(err: String) {
                // The check reads the parameter but the decrement hits the field; they match
                // because load-more passes ++page. If page 3 fails, page drops to 2, so a retry
                // requests 3 again; page 1 is never decremented.
                if (page > 1) {
                    this@HelpPlatformFragment.page--
                }
                mLoadMoreFail = true
                mAdapter.loadMoreComplete()
            }
        })
    }

    private fun refreshList(list: List<RuleInfo>?) {
        list?.let {
            mData.addAll(it)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onLoadMoreRequested() {
        // Failure is checked before the end flag, so after a failure one request only shows the
        // fail state and the following one fetches again.
        if (!mLoadMoreFail) {
            if (!mLoadMoreEnd) {
                getList(++page)
            } else {
                mAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }


}
