/*
 * Shows one category's knowledge articles in a pull-to-refresh list and opens an article when its
 * row is tapped. loadData posts the category id, page values and optional sort, and onResponseData
 * appends the returned items to mData, which the adapter displays. The list reloads on every
 * resume and whenever getData sets a new sort.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.BaseRefreshItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.SkillKnowledgeActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.adapter.KnowledgeAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.KnowledgeDetailsListEntity
import kotlinx.android.synthetic.main.base_refresh_layout.*

class KnowledgeItemFragment : BaseRefreshItemFragment() {

    // Backing list shared with the adapter: onResponseData appends to it, mDataClear empties it,
    // and the click handler indexes into it.
    private val mData: MutableList<KnowledgeDetailsListEntity> = ArrayList()
    private val knowledgeAdapter: KnowledgeAdapter by lazy {
        KnowledgeAdapter(activity!!, R.layout.item_knowledge_layout, mData)
    }
    private var kindId = -1
    var sort = 0
    override fun getLayoutId(): Int = R.layout.base_refresh_layout

    override fun init() {
        // newInstance stores its index under ARG_PARAM2, and that index is sent as the "id"
        // parameter; -1 is used when no arguments are present.
        kindId = arguments?.getInt(ARG_PARAM2) ?: -1
        initList()

        // Load-more is switched off, so only pull-to-refresh triggers loading from the layout.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getDataByLoadMore(false)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                getDataByRefresh(false)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list each time the fragment becomes visible again.
        getDataByRefresh(false)
    }

    private fun initList() {
        list.layoutManager = LinearLayoutManager(activity)
        knowledgeAdapter.emptyView = layoutInflater.inflate(
            R.layout.empty_layout,
            list,
            false
        )
        knowledgeAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // position is used directly as an index into mData.
                SkillKnowledgeActivity.launch(activity!!, mData[position].knowledgeArticleId, null)
            }
        }
        list.adapter = knowledgeAdapter
    }

    override fun <T> onResponseData(list: List<T>) {
        // Each item is cast to KnowledgeDetailsListEntity, so an item of any other type throws
        // ClassCastException.
        list.forEachIndexed { _, item ->
            mData.add(item as KnowledgeDetailsListEntity)
        }
        knowledgeAdapter?.notifyDataSetChanged()
    }

    override fun onResponseEmpty() {
        knowledgeAdapter?.notifyDataSetChanged()
    }

    override fun loadData() {
        loadDataRxFunPost(
            "https://api.artshop.example/v5/app/knowledge/getKnowledgeList",
            getParams(),
            KnowledgeDetailsListEntity::class.java
        )
    }

    override fun mDataClear() {
        mData.clear()
    }

    private fun getParams(): HttpParams {
        return HttpParams().apply {
            put("id", kindId)
            put("pageNum", pageNum)
            put("pageSize", pageSize)
            // A sort of 0 leaves the parameter out; for example, getData(2) sends "sort"=2.
            if (sort != 0) {
                put("sort", sort)
            }
        }
    }

    fun getData(sort: Int) {
        this.sort = sort
        getDataByRefresh(false)
    }

    companion object {
        private const val ARG_PARAM2 = "index"
        fun newInstance(index: Int) =
            KnowledgeItemFragment().apply {
                val args = Bundle()
                args.putInt(ARG_PARAM2, index)
                arguments = args
            }
    }
}
