package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchCateAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchLevelAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchRegionAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.BaseRefreshItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.GridSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.AnnouncementInformationDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.BoutiqueShopDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.ColumnArticleDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.CommodityContentDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.CommodityTicketDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.EmptyDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate.MasterDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.AttentionInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MasterCommodityV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchBoutiqueV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchColumnArticleV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCommodityV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchDelegateEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchInformationV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchMasterV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf.ISearchFragmentPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.MasterAppreciateDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BaseMultiItemTypeAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog
import io.reactivex.Observable

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.fragment_search_item.view.*
import kotlinx.android.synthetic.main.pop_search_filter_confirm.view.*

import m.adapter.MultiItemTypeAdapter
import m.widget.ext.click

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Search results tab; its index must be set through instance() before init runs, because loading,
 * decoration and the filter bar all branch on it.
 */
class SearchItemFragment : BaseRefreshItemFragment() {
    /**
     * Built in initManagerTypeAdapter, which initView calls, so any data callback that runs before
     * initView would hit an uninitialized lateinit.
     */
    private lateinit var baseItemAdapter: MultiItemTypeAdapter<SearchDelegateEntity>
    /**
     * Selected tab, compared against SearchStatus values; it is read from the arguments in init
     * and defaults to 0 (master) when absent.
     */
    var index = 0
    /**
     * 区域数据
     */
    var regionList: MutableList<AreaInfo> = ArrayList()
    /**
     * 等级数据
     */
    var levelList: MutableList<SearchLevelInfo> = ArrayList()
    /**
     * 类目数据
     */
    var categoryList: MutableList<SearchCateInfo> = ArrayList()
    /**
     * 区域弹窗
     */
    private var regionPopupWindow: PopupWindow? = null
    /**
     * Created on first show and then reused; later shows only swap adapter data and re-anchor it.
     */
    private var levelPopupWindow: PopupWindow? = null
    private var categoryPopupWindow: PopupWindow? = null
    /**
     * The three region adapters map to province, city and county columns; the trailing constructor
     * argument 0, 1 or 2 marks the level.
     */
    private var firstAdapter: SearchRegionAdapter? = null
    private var secondAdapter: SearchRegionAdapter? = null
    private var thirdAdapter: SearchRegionAdapter? = null
    /**
     * The category adapters use the same popup layout as region, but with only the first two
     * columns visible.
     */
    private var firstAdapter1: SearchCateAdapter? = null
    private var secondAdapter1: SearchCateAdapter? = null
    private var searchLevelAdapter: SearchLevelAdapter? = null
    /***列表关键字*/
    private var keyword = ""
    /**
     * Backing list shared by reference with baseItemAdapter, so every change here needs a notify
     * call on that adapter to show up.
     */
    val mData: MutableList<SearchDelegateEntity> = ArrayList()
    /**
     * Its views are reached through the synthetic view.* accessors, such as list, refreshLayout,
     * ll_filter and the tv_/iv_ filter headers.
     */
    override fun getLayoutId(): Int = R.layout.fragment_search_item


    /**
     * Holds the factory and the enum whose values serve at once as tab index, item view type and
     * delegate key.
     */
    companion object {
        /**
         * Stores the tab index under "index", the key init reads back with a default of 0.
         */
        fun instance(value: Int): SearchItemFragment {
            val fragment = SearchItemFragment()
            val bundle = Bundle()
            bundle.putInt("index", value)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * For example, index 4 loads works through the MasterCommodityV4Info endpoint, draws rows
         * with CommodityContentDelegate and gives each row one grid span.
         */
        enum class SearchStatus(var value: Int) {
            //大师
            MASTER(0),
            //藏品票
            COMMODITY_TICKET(1),
            //公告资讯
            ANNOUNCEMENT_INFORMATION(2),
            //专栏文章
            COLUMN_ARTICLE(3),
            //作品
            COMMODITY_CONTENT(4),
            //精品店
            BOUTIQUE_SHOP(5)
        }
    }


    /**
     * Order matters: index must be set before initView, which picks decorations from it, and
     * initView must build the adapter before initData starts the first load.
     */
    override fun init() {
        super.init()
        arguments?.run {
            index = getInt("index", 0)
        }
        initView()
        initData()
    }

    /**
     * Replaces the current keyword and reloads page one; the pull-to-refresh listener clears the
     * keyword again, so a manual pull drops the search term.
     */
    fun searchKeyWord(keyWord: String) {
        keyword = keyWord
        getDataByRefresh(false)
    }

    fun initData() {
        // Only the master tab (index 0) shows the region, level and category filter bar.
        if (index == 0) {
            view!!.findViewById<LinearLayout>(R.id.ll_filter).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_filter).visibility = View.GONE
        }
        // Initial load, which ends up in loadData and then in onResponseData or onResponseEmpty.
        getDataByRefresh(false)
    }


    /**
     * Picks the endpoint and the response element class by tab index; an index outside 0 to 5
     * matches no branch and sends no request.
     */
    override fun loadData() {
        when (index) {
            SearchStatus.MASTER.value -> {
                loadDataRxFunGet("https://api.collection.example/app/search/searchForMaster", getParm(), SearchMasterV4Info::class.java)
            }
            SearchStatus.COMMODITY_TICKET.value -> {
                loadDataRxFunGet("https://api.collection.example/app/search/searchForCommodity", getParm(), SearchCommodityV4Info::class.java)
            }
            SearchStatus.ANNOUNCEMENT_INFORMATION.value -> {
                loadDataRxFunGet("https://api.collection.example/app/search/searchForNews", getParm(), SearchInformationV4Info::class.java)
            }
            SearchStatus.COLUMN_ARTICLE.value -> {
                loadDataRxFunGet("https://api.collection.example/app/search/searchForArticle", getParm(), SearchColumnArticleV4Info::class.java)
            }
            SearchStatus.BOUTIQUE_SHOP.value -> {
                loadDataRxFunGet("https://api.collection.example/app/search/searchForMasterShop", getParm(), SearchBoutiqueV4Info::class.java)
            }
            SearchStatus.COMMODITY_CONTENT.value -> {
                loadDataRxFunGet("https://api.collection.example/app/search/searchForMasterWorks", getParm(), MasterCommodityV4Info::class.java)
            }
        }
    }

    /**
     * Builds query parameters for the current filters, sending a filter only when it is non-blank
     * or non-zero, so 0 and "" mean "no filter". Example: province "A", city "", level 0 and
     * keyword "" give only province, pageNum and pageSize.
     */
    private fun getParm(): HttpParams {
        val httpParams = HttpParams()
        //市
        if (mCity.isNotBlank()) {
            // City and county are sent on their own keys with no check that a province is set, but
            // the region popup always stores all three together.
            httpParams.put("city", mCity)
        }
        //区
        if (mCounty.isNotBlank()) {
            httpParams.put("county", mCounty)
        }
        //藏品票 一级类目
        if (cppClassify1Id != 0) {
            httpParams.put("cppClassify1Id", cppClassify1Id)
        }
        //藏品票二级类目
        if (cppClassify2Id != 0) {
            httpParams.put("cppClassify2Id", cppClassify2Id)
        }
        //大师 等级
        if (mLevelId != 0) {
            httpParams.put("levelId", mLevelId)
        }
        //列表关键字
        if (keyword.isNotBlank()) {
            httpParams.put("keyword", keyword)
        }
        // Paging values come from the base class and are always sent, even when every filter is
        // empty.
        httpParams.put("pageNum", pageNum)
        httpParams.put("pageSize", pageSize)

        //省
        if (mProvince.isNotBlank()) {
            httpParams.put("province", mProvince)
        }
        return httpParams
    }


    /**
     * Wires pull-to-refresh, the three filter headers and the result list; it must run after index
     * is known.
     */
    fun initView() {
        view!!.refreshLayout?.let {
            // Load-more starts disabled here; whatever enables it later is outside this method.
            it.setEnableLoadMore(false)
            it.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    getDataByLoadMore(false)
                }

                // A manual pull is a full reset of the search term but keeps any region, level or
                // category filters.
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    keyword = ""
                    getDataByRefresh(false)
                }
            })
        }

        // Each header passes the current cached list; if that list is still empty, the popup opens
        // with no rows.
        view!!.rl_region.setOnClickListener { showRegionPopupWindow(regionList) }
        view!!.rl_level.setOnClickListener { showLevelPop(levelList) }
        view!!.rl_category.setOnClickListener { showCatPop(categoryList) }
        // Build the adapter first, then replace decorations, then attach; setting adapter before
        // baseItemAdapter exists would throw.
        initManagerTypeAdapter(view!!.list)
        addItemDecoration(view!!.list)
        view!!.list.adapter = baseItemAdapter
    }

    /**
     * Sets a two-column grid and registers one delegate for each SearchStatus value, plus -2 for
     * the empty placeholder.
     */
    fun initManagerTypeAdapter(list: RecyclerView) {

        list.layoutManager = GridLayoutManager(activity, 2)

        //生成baseItemAdapter
        baseItemAdapter = BaseMultiItemTypeAdapter<SearchDelegateEntity>(mData, object : BaseMultiItemTypeAdapter.SpanSizeSet {
            // 列表型条目和空布局占满一行，网格型条目占半行
            override fun getSpanSize(itemType: Int): Int {
                // Of the two grid spans, ticket, shop and works rows take one span (two per row),
                // while master, news, article and the -2 empty row take both.
                return when (itemType) {
                    SearchStatus.COMMODITY_TICKET.value, SearchStatus.BOUTIQUE_SHOP.value, SearchStatus.COMMODITY_CONTENT.value -> 1
                    else -> 2
                }
            }
        })

        //添加类型代理
        baseItemAdapter.addItemDelegate(SearchStatus.MASTER.value, MasterDelegate(R.layout.master_search_layout, object : MasterDelegate.Callback {
            // Opens the master detail screen with the id under "MASTER_ID"; the non-null assertion
            // on activity throws if the fragment is detached.
            override fun itemClick(masterId: Int) {
                val intent = Intent(activity!!, NewMasterDetailActivity::class.java)
                intent.putExtra("MASTER_ID", masterId)
                activity?.startActivity(intent)
            }

            // Following happens at once, while unfollowing first asks for confirmation through
            // showWarringDialog.
            override fun attention(checked: Boolean, masterId: Int, position: Int) {
                if (checked) {
                    attentionInterface(true, masterId, position)
                } else {
                    showWarringDialog(masterId, position)
                }
            }
        }))
        // These delegates receive the activity and handle their own clicks; only master and works
        // rows call back into this fragment.
        baseItemAdapter.addItemDelegate(SearchStatus.COMMODITY_TICKET.value, CommodityTicketDelegate(R.layout.commodity_ticket_search_layout, activity))
        baseItemAdapter.addItemDelegate(SearchStatus.ANNOUNCEMENT_INFORMATION.value, AnnouncementInformationDelegate(R.layout.announcement_search_layout, activity))
        baseItemAdapter.addItemDelegate(SearchStatus.COLUMN_ARTICLE.value, ColumnArticleDelegate(R.layout.column_article_search_layout, activity))
        baseItemAdapter.addItemDelegate(SearchStatus.COMMODITY_CONTENT.value, CommodityContentDelegate(R.layout.commodity_content_search_layout, activity, object : CommodityContentDelegate.Callback {
            override fun itemClick(worksId: Int) {
                activity!!.startActivity<MasterAppreciateDetailActivity>("WORKS_ID" to worksId)
            }

            override fun like(checked: Boolean, position: Int, worksId: Int) {
                likeInterface(checked, position, worksId)
            }
        }))
        baseItemAdapter.addItemDelegate(SearchStatus.BOUTIQUE_SHOP.value, BoutiqueShopDelegate(R.layout.boutique_search_layout, activity))
        // The -2 key must match the typeInt that onResponseEmpty assigns.
        baseItemAdapter.addItemDelegate(-2, EmptyDelegate(R.layout.empty_layout))
    }

    /**
     * Posts a like or unlike for one work, then patches the row at position in mData; position
     * must still point at the same item when the response arrives.
     */
    private fun likeInterface(checked: Boolean, position: Int, worksId: Int) {
        showSubLoading()
        val httpParams = HttpParams()
        httpParams.put("isSubscribe", checked)
        httpParams.put("worksId", worksId)
        OkgoNet.instance.post("https://api.collection.example/app/search/likeWorks", httpParams, object : HoCallback<LIkeResult>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<LIkeResult>) {
                mSubDialog?.dismiss()
                // The liked flag is set from the requested state only after success, so the list
                // shows the server-accepted state.
                mData[position].masterCommodityData.liked = checked
                response.data?.run {
                    likeAmountStr?.run {
                        mData[position].masterCommodityData.likeCountStr = this
                    }
                }
                // The "like" payload lets the delegate do a partial rebind of the row instead of a
                // full rebind.
                baseItemAdapter.notifyItemChanged(position, "like")

                // A gain with a prize name triggers a popup when isPop is set and a URL exists;
                // otherwise it shows a toast, and without a URL nothing is shown.
                response.data?.run {
                    val result = this as LIkeResult
                    if (result.isGain && result.prizeName != null) {
                        if (result.isPop) {
                            if (result.prizeUrl != null) {
                                showPopup(result.prizeName!!, result.prizeUrl!!)
                            }
                        } else {
                            Global.showToast("恭喜您获得${result.prizeName}非遗小票")
                        }
                    }
                }
            }

            // mData was not changed, so rebinding the row redraws the old like state and undoes
            // the toggle the user saw.
            override fun onErrorResponse(err: String) {
                Global.showToast(err)
                baseItemAdapter.notifyItemChanged(position, "like")
                mSubDialog?.dismiss()
            }
        })
    }

    /**
     * Confirmation before unfollowing; either button dismisses the dialog first.
     */
    private fun showWarringDialog(masterId: Int, position: Int) {
        val dialog = MidDialog(activity!!, R.layout.dialog_unfocus_confirm)
        dialog.show()
        dialog.findViewById<View>(R.id.tv_cancel).onClick {
            dialog.dismiss()
            // Cancel rebinds the row from unchanged data, so the follow control goes back to
            // "followed".
            baseItemAdapter.notifyItemChanged(position)
        }

        dialog.findViewById<View>(R.id.tv_confirm).onClick {
            dialog.dismiss()
            attentionInterface(false, masterId, position)
        }
    }


    /**
     * Posts a follow or unfollow, then updates isFollow and the fans count on the row and shows
     * any prize, mirroring likeInterface but with a full rebind.
     */
    private fun attentionInterface(attention: Boolean, masterId: Int, position: Int) {
        showSubLoading()
        val httpParams = HttpParams()
        httpParams.put("isSubscribe", attention)
        httpParams.put("masterId", masterId)
        OkgoNet.instance.post("https://api.collection.example/app/master/subscribeMaster", httpParams, object : HoCallback<AttentionInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<AttentionInfo>) {
                // The flag is written only on success; every error path just rebinds, which
                // redraws the old state.
                mData[position].masterData.isFollow = attention
                response.data?.run {
                    fansAmountStr?.run {
                        mData[position].masterData.fansStr = this
                    }
                }

                response.data?.run {
                    if (isGain && prizeName != null) {
                        if (isPop) {
                            if (prizeUrl != null) {
                                showPopup(prizeName!!, prizeUrl!!)
                            }
                        } else {
                            Global.showToast("恭喜您获得${prizeName}非遗小票")
                        }
                    }
                }

                // A full rebind without payload, since both the follow state and the fans text may
                // have changed.
                baseItemAdapter.notifyItemChanged(position)
                mSubDialog?.dismiss()
            }

            override fun onErrorResponse(err: String) {
                baseItemAdapter.notifyItemChanged(position)
                mSubDialog?.dismiss()
                Global.showToast(err)
            }

            // Also rebinds the row, so the control shows mData's state whenever the base callback
            // asks for the dialog to close.
            override fun dismissDialog() {
                baseItemAdapter.notifyItemChanged(position)
                mSubDialog?.dismiss()
            }
        })
    }

    /**
     * Created lazily on first access; nothing in this file reads it.
     */
    internal val mPresenter: ISearchFragmentPresenter by lazy {
        SearchPresenterFactory()
    }
    //省
    private var mProvince = ""
    //市
    private var mCity = ""
    //区
    private var mCounty = ""

    //藏品票 一级类目Id
    private var cppClassify1Id = 0
    //藏品票 二级类目Id
    private var cppClassify2Id: Int = 0
    //大师等级Id
    private var mLevelId = 0

    /**
     * Emits the cached region list once if it has items, or completes with no item when it is
     * empty, so subscribers can tell cache from miss.
     */
    internal fun getLocalRegionList(): Observable<List<AreaInfo>> {
        return if (regionList.isNotEmpty()) {
            Observable.just(regionList)
        } else {
            Observable.empty()
        }
    }


    /**
     * Same cache-or-empty rule for the level list.
     */
    internal fun getLocalLevelList():Observable<List<SearchLevelInfo>>{
        return if (levelList.isNotEmpty()) {
            Observable.just(levelList)
        } else {
            Observable.empty()
        }
    }

    /**
     * Same cache-or-empty rule for the category list.
     */
    internal fun getLocalCateGoryList():Observable<List<SearchCateInfo>>{
        return if (categoryList.isNotEmpty()) {
            Observable.just(categoryList)
        } else {
            Observable.empty()
        }
    }


    /**
     * Popups are dismissed when the fragment pauses, which also runs their dismiss listeners to
     * clear selection flags and header styling.
     */
    override fun onPause() {
        super.onPause()
        regionPopupWindow?.dismiss()
        categoryPopupWindow?.dismiss()
        levelPopupWindow?.dismiss()
    }


    /**
     * 展示区域popupWindow
     */
    internal fun showRegionPopupWindow(firstList: MutableList<AreaInfo>) {
        // Header turns red with an up arrow while the popup is open; the dismiss listener turns it
        // back.
        view!!.tv_region_str.setTextColor(Global.getColor(R.color.color_E62326)!!)
        view!!.iv_region_arr.setImageResource(R.mipmap.arrow_red_top)
        view!!.iv_region_rec.visibility = View.VISIBLE
        var province = ""
        var city = ""
        var county = ""
        val secondList = mutableListOf<AreaInfo>()
        val thirdList = mutableListOf<AreaInfo>()
        // Restores the highlight of the stored selection on open. Example: with province P and
        // city C stored, P is marked, its children fill column two, C is marked and C's children
        // fill column three.
        if (!TextUtils.isEmpty(mProvince)) {
            province = mProvince
            // Lookup is by name, so a stored name missing from the list restores nothing past that
            // level.
            firstList.find { it.name == mProvince }?.let {
                it.isSelected = true
                secondList.addAll(it.childs)
                if (!TextUtils.isEmpty(mCity)) {
                    city = mCity
                    secondList.find { it.name == mCity }?.let {
                        it.isSelected = true
                        thirdList.addAll(it.childs)
                        if (!TextUtils.isEmpty(mCounty)) {
                            county = mCounty
                            thirdList.find { it.name == mCounty }?.isSelected = true
                        }
                    }
                }
            }
        }
        // Listeners are attached only on this first show, and they capture this call's province,
        // city, county and list locals; later shows reach those same captured locals.
        if (regionPopupWindow == null) {
            val contentView = layoutInflater.inflate(R.layout.pop_search_filter_confirm, null)
            contentView.rv_first.visibility = View.VISIBLE
            contentView.rv_second.visibility = View.VISIBLE
            contentView.rv_third.visibility = View.VISIBLE

            //一级
            contentView.rv_first.layoutManager = LinearLayoutManager(activity)
            //二级
            contentView.rv_second.layoutManager = LinearLayoutManager(activity)
            //三级
            contentView.rv_third.layoutManager = LinearLayoutManager(activity)


            // Each column adapter starts on its own list; column two and three are later swapped
            // through setNewData.
            firstAdapter = SearchRegionAdapter(R.layout.item_serach_region, firstList, 0)
            secondAdapter = SearchRegionAdapter(R.layout.item_serach_region, secondList, 1)
            thirdAdapter = SearchRegionAdapter(R.layout.item_serach_region, thirdList, 2)
            contentView.rv_first.adapter = firstAdapter
            contentView.rv_second.adapter = secondAdapter
            contentView.rv_third.adapter = thirdAdapter

            //左侧菜单点击监听
            firstAdapter?.setOnItemClickListener { adapter, view, position ->
                for ((index, areaInfo) in adapter.data.withIndex() as Iterable<IndexedValue<AreaInfo>>) {
                    // Single choice: the tapped row is marked and all others cleared. Choosing a
                    // province also clears the pending city and county.
                    if (index == position) {
                        areaInfo.isSelected = true
                        province = areaInfo.name
                        city = ""
                        county = ""
                    } else {
                        areaInfo.isSelected = false
                    }
                }
                // Redraws the first column to reflect the new single selection.
                adapter.notifyDataSetChanged()
                val info = adapter.getItem(position) as AreaInfo
                // Column two is filled with the tapped province's children, and column three is
                // emptied until a city is chosen.
                secondAdapter?.setNewData(info.childs)
                // Emptying column three here keeps it from showing counties of a previously chosen
                // city.
                thirdAdapter?.setNewData(mutableListOf())
            }
            //2级菜单点击监听
            secondAdapter?.setOnItemClickListener { adapter, view, position ->
                for ((index, areaInfo) in adapter.data.withIndex() as Iterable<IndexedValue<AreaInfo>>) {
                    // Choosing a city does not clear the pending county; only choosing a province
                    // clears both.
                    if (index == position) {
                        areaInfo.isSelected = true
                        city = areaInfo.name
                    } else {
                        areaInfo.isSelected = false
                    }
                }
                adapter.notifyDataSetChanged()
                val areaInfo = adapter.getItem(position) as AreaInfo
                // Column three is filled with the tapped city's children.
                thirdAdapter?.setNewData(areaInfo.childs)
            }

            //三级菜单点击监听
            thirdAdapter?.setOnItemClickListener { adapter, view, position ->
                for ((index, areaInfo) in adapter.data.withIndex() as Iterable<IndexedValue<AreaInfo>>) {
                    if (index == position) {
                        areaInfo.isSelected = true
                        county = areaInfo.name
                    } else {
                        areaInfo.isSelected = false
                    }
                }
                adapter.notifyDataSetChanged()
            }


            // Confirm copies the pending choice into the filter fields and reloads, so the choice
            // takes effect only here, not on a tap.
            contentView.tv_confirm.click {
                regionPopupWindow?.dismiss()
                mProvince = province
                mCity = city
                mCounty = county
                getDataByRefresh(true)
            }

            // Cancel clears both the pending and stored region, then reloads, so it acts as "no
            // region filter".
            contentView.tv_cancel.click {
                regionPopupWindow?.dismiss()
                province = ""
                city = ""
                county = ""
                mProvince = ""
                mCity = ""
                mCounty = ""
                getDataByRefresh(true)
            }

            // The popup drops down under the filter bar.
            regionPopupWindow = showPop(contentView, view!!.ll_filter)
            //重置点击状态为未选状态
            regionPopupWindow?.setOnDismissListener(PopupWindow.OnDismissListener {
                // Clears selection flags across all three levels of the first list's tree on every
                // dismissal, so the next open restores only from the stored filter fields.
                firstList.forEach {
                    it.isSelected = false
                    it.childs?.forEach {
                        it.isSelected = false
                        it.childs?.forEach { it.isSelected = false }
                    }
                }
                view!!.tv_region_str.setTextColor(Global.getColor(R.color.color_333333)!!)
                view!!.iv_region_arr.setImageResource(R.mipmap.arrow_gray_triangle_bottom)
                view!!.iv_region_rec.visibility = View.INVISIBLE
            })
        } else {
            //第一级菜单
            firstAdapter?.setNewData(firstList)
            //第二级菜单
            secondAdapter?.setNewData(secondList)
            //第三级菜单
            thirdAdapter?.setNewData(thirdList)
            // When reused, the adapters get the lists prepared above before showing again.
            regionPopupWindow?.showAsDropDown(view!!.ll_filter)
        }
    }

    /**
     * Full-width, content-height popup anchored below the given view.
     */
    private fun showPop(contentView: View?, anchor: View): PopupWindow {
        val popupWindow = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.contentView = contentView
        popupWindow.setBackgroundDrawable(ColorDrawable(Global.getColor(R.color.color_E4E7EA)!!))
        // Outside-touchable plus focusable, with a background drawable set, lets a tap outside or
        // the back key dismiss the popup, which also fires the dismiss listener.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.showAsDropDown(anchor)
        return popupWindow
    }

    /**
     * 展示等级popupWindow
     */
    internal fun showLevelPop(mLevelList1: List<SearchLevelInfo>) {
        // Shallow copy: the list object is new, but the SearchLevelInfo items, and their
        // isSelected flags, are shared with the caller's list.
        val mLevelList = mutableListOf<SearchLevelInfo>()
        mLevelList.addAll(mLevelList1)
        view!!.tv_level_str.setTextColor(Global.getColor(R.color.color_E62326)!!)
        view!!.iv_level_arr.setImageResource(R.mipmap.arrow_red_top)
        view!!.iv_level_rec.visibility = View.VISIBLE
        // Pending level id; 0 means no level, which matches getParm leaving levelId out.
        var level = 0
        if (mLevelId != 0) {
            level = mLevelId
            mLevelList.find { it.id == mLevelId }?.isSelected = true
        }
        // As with region, listeners are created once and capture the first call's level and
        // mLevelList.
        if (levelPopupWindow == null) {
            val contentView = layoutInflater.inflate(R.layout.pop_search_filter_confirm, null)
            contentView.rv_third.visibility = View.VISIBLE
            contentView.rv_third.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
            //一级
            contentView.rv_third.layoutManager = LinearLayoutManager(activity)
            searchLevelAdapter = SearchLevelAdapter(R.layout.item_search_level, mLevelList)
            contentView.rv_third.adapter = searchLevelAdapter
            // Single choice: marks the tapped level and records its id as pending.
            searchLevelAdapter?.setOnItemClickListener { adapter, view, position ->
                for ((index, searchLevelInfo) in adapter.data.withIndex() as Iterable<IndexedValue<SearchLevelInfo>>) {
                    if (index == position) {
                        searchLevelInfo.isSelected = true
                        level = searchLevelInfo.id
                    } else {
                        searchLevelInfo.isSelected = false
                    }
                }
                adapter.notifyDataSetChanged()
            }


            // Only confirm copies the pending level into mLevelId and reloads.
            contentView.tv_confirm.click {
                levelPopupWindow?.dismiss()
                mLevelId = level
                getDataByRefresh(true)
            }

            // Cancel removes the level filter and reloads.
            contentView.tv_cancel.click {
                levelPopupWindow?.dismiss()
                level = 0
                mLevelId = 0
                getDataByRefresh(true)
            }

            // Only the third column of the shared popup layout is made visible and used for
            // levels.
            levelPopupWindow = showPop(contentView, view!!.ll_filter)
            //重置点击状态为未选状态
            levelPopupWindow?.setOnDismissListener(PopupWindow.OnDismissListener {
                // Clears every level's flag on dismissal so reopening restores only from mLevelId.
                mLevelList.forEach {
                    it.isSelected = false
                }
                view!!.tv_level_str.setTextColor(Global.getColor(R.color.color_333333)!!)
                view!!.iv_level_arr.setImageResource(R.mipmap.arrow_gray_triangle_bottom)
                view!!.iv_level_rec.visibility = View.INVISIBLE
            })
        } else {
            //第一级菜单
            searchLevelAdapter?.setNewData(mLevelList)
            // Reuse path: swaps in this call's copy, whose stored level is already marked.
            levelPopupWindow?.showAsDropDown(view!!.ll_filter)
        }
    }

    /***展示二级类目*/
    internal fun showCatPop(mCateList: MutableList<SearchCateInfo>) {
        // Two-level category picker whose choice is stored in cppClassify1Id and cppClassify2Id.
        view!!.tv_category_str.setTextColor(Global.getColor(R.color.color_E62326)!!)
        view!!.iv_category_arr.setImageResource(R.mipmap.arrow_red_top)
        view!!.iv_category_rec.visibility = View.VISIBLE
        var kindIdFirst = 0
        // A mutable int holder that the click lambdas update, used for the pending second-level
        // id.
        var secondKindRef = Ref.IntRef()
        secondKindRef.element = 0
        val secondList = mutableListOf<SearchCateInfo>()
        //已选一级类目时恢复一、二级类目的选中状态
        if (cppClassify1Id != 0) {
            // If the stored first-level id is in the list, it is marked, its children fill column
            // two, and the stored second-level id is marked among them.
            val searchCateInfo = mCateList.find { it.kindId == cppClassify1Id }
            searchCateInfo?.run {
                isSelected = true
                val children = children
                secondList.addAll(children)
                // A second-level id is only restored under its first-level parent.
                if (cppClassify2Id != 0) {
                    secondList.find { it.kindId == cppClassify2Id }?.isSelected = true
                }
            }
        }
        // Listeners are created once and capture the first call's kindIdFirst, secondKindRef,
        // secondList and mCateList.
        if (categoryPopupWindow == null) {
            val contentView = layoutInflater.inflate(R.layout.pop_search_filter_confirm, null)
            contentView.rv_first.visibility = View.VISIBLE
            contentView.rv_second.visibility = View.VISIBLE
            contentView.rv_second.setBackgroundColor(Global.getColor(R.color.color_F2F4F6)!!)
            //一级
            contentView.rv_first.layoutManager = LinearLayoutManager(activity)
            //二级
            contentView.rv_second.layoutManager = LinearLayoutManager(activity)
            // Same row layout as the region picker, with level 0 for the left column and 1 for the
            // right.
            firstAdapter1 = SearchCateAdapter(R.layout.item_serach_region, mCateList, 0)
            contentView.rv_first.adapter = firstAdapter1
            secondAdapter1 = SearchCateAdapter(R.layout.item_serach_region, secondList, 1)
            contentView.rv_second.adapter = secondAdapter1
            //左侧菜单点击监听
            firstAdapter1?.setOnItemClickListener { adapter, view, position ->
                for ((index, searchCateInfo) in adapter.data.withIndex() as Iterable<IndexedValue<SearchCateInfo>>) {
                    if (index == position) {
                        searchCateInfo.isSelected = true
                        kindIdFirst = searchCateInfo.kindId
                        // Choosing a new first-level category resets the pending second-level id
                        // to 0, which means "no second-level filter".
                        secondKindRef.element = 0
                    } else {
                        searchCateInfo.isSelected = false
                    }
                }
                adapter.notifyDataSetChanged()
                val info = adapter.getItem(position) as SearchCateInfo
                // Clears flags in the captured secondList before column two switches to the tapped
                // category's children.
                secondList.forEach {
                    it.isSelected = false
                }
                // Column two now shows the children of the tapped first-level category.
                secondAdapter1?.setNewData(info.children)
            }
            //2级菜单点击监听
            secondAdapter1?.setOnItemClickListener { adapter, view, position ->
                for ((index, searchCateInfo) in adapter.data.withIndex() as Iterable<IndexedValue<SearchCateInfo>>) {
                    if (index == position) {
                        searchCateInfo.isSelected = true
                        secondKindRef.element = searchCateInfo.kindId
                    } else {
                        searchCateInfo.isSelected = false
                    }
                }
                adapter.notifyDataSetChanged()
            }

            contentView.tv_confirm.click {
                categoryPopupWindow?.dismiss()
                // Confirm stores both pending ids and reloads. Example: picking first-level 3
                // without a second level sends cppClassify1Id 3 only.
                cppClassify2Id = secondKindRef.element
                cppClassify1Id = kindIdFirst
                getDataByRefresh(true)
            }

            // Cancel clears both category ids and reloads, which removes the category filter.
            contentView.tv_cancel.click {
                categoryPopupWindow?.dismiss()
                kindIdFirst = 0
                secondKindRef.element = 0
                cppClassify1Id = 0
                cppClassify2Id = 0
                getDataByRefresh(true)
            }

            // The category popup also drops down below the filter bar.
            categoryPopupWindow = showPop(contentView, view!!.ll_filter)
            //重置点击状态为未选状态
            categoryPopupWindow?.setOnDismissListener(PopupWindow.OnDismissListener {
                // Clears flags on every category and child on dismissal; this reads children
                // without a null check, unlike the region tree.
                mCateList.forEach {
                    it.isSelected = false
                    val children = it.children
                    children.forEach {
                        it.isSelected = false
                    }
                }

                view!!.tv_category_str.setTextColor(Global.getColor(R.color.color_333333)!!)
                view!!.iv_category_arr.setImageResource(R.mipmap.arrow_gray_triangle_bottom)
                view!!.iv_category_rec.visibility = View.INVISIBLE
            })
        } else {
            //第一级菜单
            firstAdapter1?.setNewData(mCateList)
            // Reuse path: column two gets the restored children of the stored first-level
            // category, or an empty list.
            secondAdapter1?.setNewData(secondList)
            categoryPopupWindow?.showAsDropDown(view!!.ll_filter)
        }
    }

    /**
     * Dismisses the base class's loading dialog and drops the reference when the fragment is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSubDialog?.dismiss()
        mSubDialog = null
    }

    /**
     * Shows a prize popup at the bottom, with the builder given the application context and the
     * popup given the activity.
     */
    private fun showPopup(prizeName: String, prizeUrl: String) {
        XPopup.Builder(activity?.applicationContext)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(MasterActivityPopup(activity!!, prizeName, prizeUrl))
                .show()
    }

    /**
     * Replaces all item decorations with the one set for the current tab, so calling it again does
     * not stack spacing.
     */
    fun addItemDecoration(list: RecyclerView) {
        Log.e("xx", "addItemDecoration==${list.itemDecorationCount}")
        // Removing from the last index down keeps the remaining indices valid while removing.
        if (list.itemDecorationCount != 0) {
            for (i in list.itemDecorationCount - 1 downTo 0) {
                list.removeItemDecorationAt(i)
            }
        }
        // List-style tabs (master, news, article) get linear spacing and grid tabs get two-column
        // spacing; an unknown index leaves the list undecorated.
        when (index) {
            SearchStatus.MASTER.value -> {
                list.addItemDecoration(LinearSpacingItemDecoration.Builder().hasHead(false).left(16).top(16).right(16).bottom(9).build())
            }
            SearchStatus.COMMODITY_TICKET.value -> {
                list.addItemDecoration(GridSpacingItemDecoration.Builder().hasHead(false).spanCount(2).left(16).top(16).right(4).bottom(8).build())
            }
            SearchStatus.ANNOUNCEMENT_INFORMATION.value -> {
                list.addItemDecoration(LinearSpacingItemDecoration.Builder().hasHead(false).left(0).top(12).right(0).bottom(0).build())
            }
            SearchStatus.COLUMN_ARTICLE.value -> {
                list.addItemDecoration(LinearSpacingItemDecoration.Builder().hasHead(false).left(0).top(12).right(0).bottom(0).build())
            }
            SearchStatus.BOUTIQUE_SHOP.value -> {
                list.addItemDecoration(GridSpacingItemDecoration.Builder().hasHead(false).spanCount(2).left(16).top(16).right(4).bottom(8).build())
            }
            SearchStatus.COMMODITY_CONTENT.value -> {
                list.addItemDecoration(GridSpacingItemDecoration.Builder().hasHead(false).spanCount(2).left(16).top(16).right(4).bottom(8).build())
            }
        }
    }

    /**
     * Appends one placeholder row with type -2, which the adapter draws through EmptyDelegate
     * across both spans.
     */
    override fun onResponseEmpty() {
        mData.add(SearchDelegateEntity().apply {
            // -2 must match the key registered in initManagerTypeAdapter.
            typeInt = -2
        })
        baseItemAdapter.notifyDataSetChanged()
    }

    /**
     * Wraps each server item in a SearchDelegateEntity whose typeInt equals the tab index, so the
     * adapter picks the matching delegate.
     */
    override fun <K> onResponseData(list: List<K>) {
        list.forEach {
            SearchDelegateEntity().apply {
                // Each element must be of the class that loadData requested for the same index, or
                // the cast fails.
                when (index) {
                    SearchStatus.MASTER.value -> {
                        typeInt = SearchStatus.MASTER.value
                        masterData = it as SearchMasterV4Info
                    }
                    SearchStatus.COMMODITY_TICKET.value -> {
                        typeInt = SearchStatus.COMMODITY_TICKET.value
                        commodityData = it as SearchCommodityV4Info
                    }
                    SearchStatus.ANNOUNCEMENT_INFORMATION.value -> {
                        typeInt = SearchStatus.ANNOUNCEMENT_INFORMATION.value
                        informationData = it as SearchInformationV4Info
                    }
                    SearchStatus.COLUMN_ARTICLE.value -> {
                        typeInt = SearchStatus.COLUMN_ARTICLE.value
                        columnArticleData = it as SearchColumnArticleV4Info
                    }
                    SearchStatus.BOUTIQUE_SHOP.value -> {
                        typeInt = SearchStatus.BOUTIQUE_SHOP.value
                        boutiqueData = it as SearchBoutiqueV4Info
                    }
                    SearchStatus.COMMODITY_CONTENT.value -> {
                        typeInt = SearchStatus.COMMODITY_CONTENT.value
                        masterCommodityData = it as MasterCommodityV4Info
                    }
                }
                // Appends instead of replacing, so a refresh depends on mDataClear having emptied
                // mData first.
                mData.add(this)
            }
        }
        // One full notify after the whole page is added.
        baseItemAdapter.notifyDataSetChanged()
    }

    /**
     * Empties the backing list without notifying the adapter, so the caller must notify or add
     * data afterwards.
     */
    override fun mDataClear() {
        mData.clear()
    }


}
