/*
 * Shows the FAQ screen as a two-level list: one POST fetches the catalogs, and each catalog
 * becomes a level-0 row holding its questions as level-1 sub-items. onViewCreated sets up the
 * RecyclerView and starts the request. The success callback rebuilds the shared mData list that
 * the adapter reads, then installs the click handler. Tapping a question opens HtmlWebActivity
 * with an address built from that question's id and catalog id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.HelpNormalAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.HtmlWebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.HelpNormalLv0Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.HelpNormalLv1Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.NormalHelpInfo
import m.base.view.fragment.BaseFragment
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 常见问题帮助页面
 */
class HelpNormalFragment : BaseFragment() {

    companion object {

        fun instance() = HelpNormalFragment().apply {
        }
    }

    /**
     * The adapter is built over this same list object, so generateData edits it in place and calls
     * notifyDataSetChanged instead of handing over a new list.
     */
    private val mData by lazy {
        mutableListOf<MultiItemEntity>()
    }
    private val mAdapter by lazy {
        HelpNormalAdapter(mData)
    }

    override fun getLayoutId(): Int = R.layout.fragment_help_normal

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binds()
    }

    private fun binds() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        getList()
    }

    /**
     * The parameter shadows the field: here mData is the server's catalog list, while this.mData
     * is the adapter's list.
     */
    private fun generateData(mData: MutableList<NormalHelpInfo>) {
        // Clearing first makes a second response replace the rows rather than add to them.
        this.mData.clear()
        mData.forEach { root ->
            val lv0 = HelpNormalLv0Info().apply {
                faqCatalogId = root.faqCatalogId
                faqCatalogName = root.faqCatalogName
            }
            root.faqList.forEach {
                val lv1 = HelpNormalLv1Info().apply {
                    faqCatalogId = it.faqCatalogId
                    id = it.id
                    text = it.text
                    timeCreate = it.timeCreate
                    timeLastUpdate = it.timeLastUpdate
                    title = it.title
                }
                // A catalog with three questions yields one level-0 entry carrying three
                // sub-items; only the level-0 entry goes into the top-level list.
                lv0.addSubItem(lv1)
            }
            this.mData.add(lv0)
        }
        mAdapter.notifyDataSetChanged()
        mAdapter.setOnHelpClickListener(object : HelpNormalAdapter.OnHelpClickListener {
            override fun onHelpClickListener(item: HelpNormalLv1Info) {
                val url = "https://h5.shop.example/editor.html?detailType=2&apiType=listFaqByFaqCatalogId&title=1&id=${item.id}&faqCatalogId=${item.faqCatalogId}"
                AnkoInternals.internalStartActivity(requireActivity(), HtmlWebActivity::class.java, arrayOf(
                        "URL" to url,
                        "TITLE" to "常见问题"
                ))
            }

        })
    }

    private fun getList() {
        OkgoNet.getInstance().post("https://api.shop.example/app/faqCatalog/listV2", object : HoCallback<MutableList<NormalHelpInfo>>() {
            override fun handleSuccess(json: String, data: HoBaseResponse<MutableList<NormalHelpInfo>>) {
                generateData(data.data as MutableList<NormalHelpInfo>)
            }

            override fun onErrorResponse(err: String) {
            }
        })
    }

}
