/*
 * Shows one tab of a discovery screen, picked by an integer index read from the fragment
 * arguments, as a two-column grid RecyclerView driven by a multi-type adapter. Each entry in mData
 * is a FindDelegate whose typeInt picks the item delegate registered in addItemDelegate.
 * setTagWithRoot must read index before init runs, because the span rule, decorations, click
 * handling, request parameters and loading all branch on it. Server data arrives through the
 * overridden hooks, which wrap each record in a FindDelegate and append it to mData. Likes are
 * posted separately and patch the affected row in place.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.BaseRefreshItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.FineGoodDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.KnowledgeDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.GridSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.EmptyDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.FindActivityDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.FindDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.FindInformationDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.KnowledgeDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.MasterStatusDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.OriginalDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MasterCommodityV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.MasterAppreciateDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.BannerInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FindKnowledgeChild
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FindKnowledgeData
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PreSaleData
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BaseMultiItemTypeAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ScrollEnableRecyclerView

import kotlinx.android.synthetic.main.base_refresh_layout.*

import m.adapter.MultiItemTypeAdapter

import org.jetbrains.anko.startActivity

/**
 * mData is the adapter's own backing list, so every change to it below is followed by a notify
 * call on itemAdapter.
 */
class FindItemFragment : BaseRefreshItemFragment() {

    /**
     * Each entry's typeInt selects the delegate: a FindStatus value for real content, or -2 for
     * the empty placeholder.
     */
    private val mData = mutableListOf<FindDelegate>()
    /**
     * Defaults to 0 (MASTER_STATUS) when the argument is absent.
     */
    private var index = 0
    private lateinit var itemAdapter: MultiItemTypeAdapter<FindDelegate>
    var isload = false
    private val layoutId = R.layout.base_refresh_layout
    /**
     * Inflated only in the KNOWLEDGE branch of addItemDecoration, so reading it in any other tab
     * throws UninitializedPropertyAccessException; otherData checks the tab first for this reason.
     */
    private lateinit var headLayout: View

    companion object {
        private const val ARG_PARAM2 = "index"

        /**
         * @param index 0   大师作品
         *              1   知识库
         *              2   活动
         *              3   资讯
         *              4   原为私售
         */
        fun newInstance(index: Int): FindItemFragment {
            // The index goes into the arguments Bundle so that it survives the framework
            // recreating the fragment, which would drop any constructor value.
            val fragment = FindItemFragment()
            val args = Bundle()
            args.putInt(ARG_PARAM2, index)
            fragment.arguments = args
            return fragment
        }

        /**
         * These values serve both as tab indices and as the adapter's view-type keys, so both uses
         * must stay in step.
         */
        enum class FindStatus(var value: Int) {
            MASTER_STATUS(0),
            KNOWLEDGE(1),
            ACTIVITY(2),
            INFORMATION(3),
            ORIGINAL_PRE_SELL(4)
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Besides reading the index, tags the root view with it.
     */
    override fun setTagWithRoot(root: View?) {
        arguments?.also {
            index = it.getInt(ARG_PARAM2, 0)
        }
        root?.tag = index
    }

    /**
     * initView must run before the first fetch, because the response hooks touch itemAdapter, a
     * lateinit property that initView assigns.
     */
    override fun init() {
        super.init()
        initView()
        if (!isload) {
            isload = false
            getDataByRefresh(false)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initView() {
        // Both gestures start disabled; loadData turns refresh back on only for the master,
        // knowledge and pre-sale tabs, and load-more is never enabled in this class.
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getDataByRefresh(false)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                getDataByLoadMore(false)
            }

        })
        // Every tab uses the two-column grid; rows that fill the width come from a span size of 2.
        list.layoutManager = GridLayoutManager(activity, 2)
        list.overScrollMode = View.OVER_SCROLL_NEVER
        // Returns 2 for every cell in the KNOWLEDGE tab, or when the passed value is -2 or one of
        // the status values 1 to 4, and 1 otherwise; for example, a value of 0 in the
        // MASTER_STATUS tab gives a half-width cell.
        itemAdapter = BaseMultiItemTypeAdapter(mData, object : BaseMultiItemTypeAdapter.SpanSizeSet {
            override fun getSpanSize(position: Int): Int {
                return if (index == FindStatus.KNOWLEDGE.value || position == -2
                    || position == FindStatus.ACTIVITY.value
                    || position == FindStatus.KNOWLEDGE.value
                    || position == FindStatus.INFORMATION.value
                    || position == FindStatus.ORIGINAL_PRE_SELL.value
                ) {
                    2
                } else {
                    1
                }
            }

        })

        // Delegates and decorations are set up before the adapter is attached; the decoration step
        // may also add a header and click listeners to itemAdapter.
        addItemDelegate(itemAdapter)
        addItemDecoration(list)
        list.adapter = itemAdapter
    }

    /**
     * Besides spacing, this is the only place that installs the pre-sale and knowledge click
     * listeners and the knowledge header, so moving tab setup elsewhere must carry those along.
     */
    private fun addItemDecoration(list: ScrollEnableRecyclerView) {
        when {
            index == FindStatus.MASTER_STATUS.value -> {
                list.addItemDecoration(
                    GridSpacingItemDecoration.Builder()
                        .hasHead(false)
                        .spanCount(2)
                        .left(16)
                        .top(16)
                        .right(4)
                        .bottom(8)
                        .build()
                )
            }
            index == FindStatus.ORIGINAL_PRE_SELL.value -> {
                itemAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                        // Null data, as on the -2 placeholder, skips navigation; any other data is
                        // assumed to be PreSaleData.
                        mData[position].data?.also {
                            val id = (it as PreSaleData).commodityId
                            requireActivity().startActivity<FineGoodDetailActivity>("ID" to id)
                        }
                    }

                    override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                        return false
                    }
                })
                list.addItemDecoration(
                    LinearSpacingItemDecoration.Builder()
                        .hasHead(false)
                        .top(12)
                        .bottom(12)
                        .build()
                )
            }
            index == FindStatus.KNOWLEDGE.value -> {
                // Inflated against the list without attaching, so the parent's layout params apply
                // while the adapter does the attaching itself.
                headLayout = layoutInflater.inflate(R.layout.delegate_knowledge_head_layout, list, false)
                itemAdapter.addHeaderView(headLayout)
                itemAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                        // Copies the tapped catalog's children into an ArrayList for the launch;
                        // the title falls back to "" when the entry has no data.
                        val list = ArrayList<FindKnowledgeChild>()
                        val title = mData[position].data?.run {
                            list.addAll((this as FindKnowledgeData).children)
                            (this as FindKnowledgeData).title
                        } ?: ""
                        KnowledgeDetailsActivity.launch(activity!!, list, title)
                    }

                    override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                        return false
                    }

                })
            }
            index == FindStatus.INFORMATION.value || index == FindStatus.ACTIVITY.value -> {
                // These tabs each hold a single item built in loadData or loadAdList, so the
                // list's own scrolling and nested scrolling are turned off.
                list.scrollable = false
                list.setNestedScrollingEnabled(false)
            }
            else -> {
                // Reached only for index values outside 0 to 4, since every FindStatus value has
                // its own branch above.
                list.addItemDecoration(
                    LinearSpacingItemDecoration.Builder()
                        .hasHead(false)
                        .left(16)
                        .top(16)
                        .right(16)
                        .bottom(16)
                        .build()
                )
            }
        }
    }

    /**
     * Registers one delegate per view type; the activity!! calls throw if the fragment is not
     * attached when this runs.
     */
    private fun addItemDelegate(itemAdapter: MultiItemTypeAdapter<FindDelegate>) {
        itemAdapter.addItemDelegate(-2, EmptyDelegate(R.layout.empty_layout))
        itemAdapter.addItemDelegate(
            FindStatus.MASTER_STATUS.value,
            MasterStatusDelegate(R.layout.delegate_master_status_layout, activity, object : MasterStatusDelegate.Callback {
                // Forwards the adapter position, which likeInterface uses to patch mData at that
                // same index.
                override fun like(checked: Boolean, position: Int, worksId: Int) {
                    likeInterface(checked, position, worksId)
                }

                override fun itemClick(worksId: Int) {
                    activity!!.startActivity<MasterAppreciateDetailActivity>("WORKS_ID" to worksId)
                }

            })
        )
        itemAdapter.addItemDelegate(
            FindStatus.KNOWLEDGE.value,
            KnowledgeDelegate(activity!!, R.layout.delegate_knowledge_layout)
        )
        itemAdapter.addItemDelegate(
            FindStatus.ACTIVITY.value,
            FindActivityDelegate(activity!!, childFragmentManager, R.layout.delegate_activity_layout)
        )
        itemAdapter.addItemDelegate(
            FindStatus.INFORMATION.value,
            FindInformationDelegate(object : FindInformationDelegate.InformationDelegateCallback {
                override fun showAllItemDialog() {
                }

            }, activity!!, childFragmentManager, R.layout.delegate_information_layout1)
        )
        itemAdapter.addItemDelegate(
            FindStatus.ORIGINAL_PRE_SELL.value,
            OriginalDelegate(activity!!, R.layout.delegate_original_layout)
        )
    }

    /**
     * Picks a source per tab: three tabs hand a URL and a model class to the base loaders,
     * ACTIVITY uses loadAdList, and INFORMATION requests nothing and just shows one local item.
     */
    override fun loadData() {
        when {
            index == FindStatus.MASTER_STATUS.value -> {
                refreshLayout?.setEnableRefresh(true)
                loadDataRxFunGet(
                    "https://api.shop.example/app/search/searchForMasterWorks", getParams(),
                    MasterCommodityV4Info::class.java
                )
            }
            index == FindStatus.ACTIVITY.value -> {
                loadAdList("https://api.shop.example/app/adPage/list", getParams())
            }
            index == FindStatus.KNOWLEDGE.value -> {
                refreshLayout?.setEnableRefresh(true)
                loadDataRxFunPost(
                    "https://api.shop.example/v5/app/knowledge/getAppKindCatalog",
                    getParams(),
                    FindKnowledgeData::class.java
                )
            }
            index == FindStatus.INFORMATION.value -> {
                val delegate = FindDelegate()
                delegate.typeInt = FindStatus.INFORMATION.value
                // Clearing first means repeated loads always leave exactly one INFORMATION item.
                mData.clear()
                mData.add(delegate)
                itemAdapter?.notifyDataSetChanged()
            }
            index == FindStatus.ORIGINAL_PRE_SELL.value -> {
                refreshLayout?.setEnableRefresh(true)
                loadDataRxFunGet(
                    "https://api.shop.example/v5/app/appMasterCommodity/getMasterCommodityList",
                    getParams(),
                    PreSaleData::class.java
                )
            }
        }
    }

    /**
     * The ACTIVITY tab sends only usagePos 3; every other tab sends the paging values pageNum and
     * pageSize from the base class.
     */
    private fun getParams(): HttpParams {
        val params = HttpParams()
        if (index == FindStatus.ACTIVITY.value) {
            params.put("usagePos", 3)
        } else {
            params.put("pageNum", pageNum)
            params.put("pageSize", pageSize)
        }
        return params
    }

    /**
     * Fills the knowledge header's four counters, of which only the topic and skill numbers get
     * the bold number typeface.
     */
    override fun <K : Any?> otherData(k: K) {
        if (index == FindStatus.KNOWLEDGE.value)
            (k as FindKnowledgeData)?.also {
                val topic_num = headLayout.findViewById<TextView>(R.id.topic_num)
                val skill_num = headLayout.findViewById<TextView>(R.id.skill_num)
                val ticket_num = headLayout.findViewById<TextView>(R.id.ticket_num)
                val master_num = headLayout.findViewById<TextView>(R.id.master_num)
                topic_num.typeface = Global.getNumberBoldTypeFace(activity!!.assets)
                skill_num.typeface = Global.getNumberBoldTypeFace(activity!!.assets)
                topic_num.text = it.subjectNumber.toString()
                skill_num.text = it.knowledgeNumber.toString()
                ticket_num.text = it.commodityNumber.toString()
                master_num.text = it.masterNumber.toString()
            }
    }

    /**
     * Appends rather than replaces; clearing is left to mDataClear. For example, two pages of 10
     * records give 20 entries, all tagged with the current tab index as their view type.
     */
    override fun <K : Any?> onResponseData(list: List<K>) {
        list.forEach {
            FindDelegate().also { delegate ->
                delegate.typeInt = index
                delegate.data = it
                mData.add(delegate)
            }
        }
        itemAdapter?.notifyDataSetChanged()
    }

    /**
     * Adds a -2 entry, which EmptyDelegate renders as the empty layout.
     */
    override fun onResponseEmpty() {
        val delegate = FindDelegate()
        delegate.typeInt = -2
        mData.add(delegate)
        itemAdapter?.notifyDataSetChanged()
    }

    /**
     * Clears without notifying; the next onResponseData or onResponseEmpty call sends the
     * notification.
     */
    override fun mDataClear() {
        mData.clear()
    }

    /**
     * 点赞获奖弹层
     */
    private fun showPopup(prizeName: String, prizeUrl: String) {
        // The builder is given the application context, while the popup itself is built with the
        // activity.
        XPopup.Builder(activity?.applicationContext)
            .popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true)
            .asCustom(MasterActivityPopup(activity!!, prizeName, prizeUrl))
            .show()
    }

    /**
     * Posts isSubscribe set to the new checked state along with worksId. On success it writes the
     * result into the cached model and refreshes only that row.
     */
    private fun likeInterface(checked: Boolean, position: Int, worksId: Int) {
        val params = HttpParams()
        params.put("isSubscribe", checked)
        params.put("worksId", worksId)
        OkgoNet.getInstance()
            .post("https://api.shop.example/app/search/likeWorks", params, object : HoCallback<LIkeResult>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<LIkeResult>) {
                    mSubDialog?.dismiss()
                    (mData[position].data as MasterCommodityV4Info).liked = checked
                    response.data?.also {
                        it.likeAmountStr?.also { str ->
                            (mData[position].data as MasterCommodityV4Info).likeCountStr = str
                        }
                    }
                    // The "like" payload lets a delegate that checks payloads rebind just the like
                    // views instead of the whole item.
                    itemAdapter?.notifyItemChanged(position, "like")
                    // When a prize is gained and a prizeName exists, it shows the popup if isPop
                    // is set and prizeUrl is present, and otherwise shows a toast; without a
                    // prizeName nothing is shown.
                    response.data?.also {
                        it.isGain.also { gain ->
                            if (gain) {
                                it.prizeName?.also { prize ->
                                    if (it.isPop) {
                                        it.prizeUrl?.also { url ->
                                            showPopup(prize, url)
                                        }
                                    } else {
                                        Global.showToast("恭喜您获得${prize}非遗小票")
                                    }
                                }
                            }
                        }
                    }
                }

                // The model is left unchanged, so re-notifying the row lets its view fall back to
                // the stored like state after the failed toggle.
                override fun onErrorResponse(err: String) {
                    Global.showToast(err)
                    itemAdapter?.also { adapter ->
                        adapter.notifyItemChanged(position, "like")
                    }
                    mSubDialog?.dismiss()
                }

            })
    }

    /**
     * Wraps the whole banner list in one ACTIVITY item, replacing whatever mData held.
     */
    private fun loadAdList(url: String, params: HttpParams) {
        OkgoNet.getInstance().post(url, params, object : HoCallback<List<BannerInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<List<BannerInfo>>) {
                val delegate = FindDelegate()
                delegate.typeInt = FindStatus.ACTIVITY.value
                delegate.bannerInfo.clear()
                response.data?.also {
                    delegate.bannerInfo.addAll(it)
                }
                mData.clear()
                mData.add(delegate)
                itemAdapter?.notifyDataSetChanged()
            }

            // Even on failure the tab gets one ACTIVITY item with no banners, so the tab still
            // renders its activity view with nothing in it and the error is shown as a toast.
            override fun onErrorResponse(err: String) {
                val delegate = FindDelegate()
                delegate.typeInt = FindStatus.ACTIVITY.value
                delegate.bannerInfo.clear()
                mData.clear()
                mData.add(delegate)
                itemAdapter?.notifyDataSetChanged()
                Global.showToast(err)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
