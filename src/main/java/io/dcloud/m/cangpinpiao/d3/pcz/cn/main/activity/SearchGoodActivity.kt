/*
 * Shows a two-column grid of searchable goods and lets the user narrow it by keyword, region,
 * level and category before reloading from page 1. Initial filters come from the launching intent;
 * level and category lists are fetched once at start, and the region tree comes from
 * RegionParseUtil. Each filter popup keeps its pending choice in local variables and marks rows
 * through the shared model objects' selected flags. Confirm copies the choice into the m* fields
 * and calls search, and dismissing clears the flags. Paging is driven by a scroll listener that
 * bumps page and appends results to mGoodData.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchCateAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchGoodAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchLevelAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchRegionAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.RegionParseUtil

import kotlinx.android.synthetic.main.activity_search_good.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

class SearchGoodActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    override fun getLayoutId(): Int = R.layout.activity_search_good

    /**
     * Filter ids where 0 means "not filtering"; search sends each id only when it is non-zero.
     */
    private var mLevelId = 0
    private var mKindIdFirst = 0
    private var mKindId = 0

    /**
     * Set from the server's lastPage flag after every successful search; once true, scrolling to
     * the end only marks the adapter as finished.
     */
    private var mLoadMoreEnd: Boolean = false
    /**
     * Set when a page after the first fails; the next scroll to the end consumes it by clearing it
     * and showing the adapter's failure state instead of fetching.
     */
    private var mLoadMoreFail: Boolean = false
    /**
     * Lists filled by getLevel and getCategory; their selected flags double as popup state, so
     * they are reset whenever a popup closes.
     */
    private val mLevelList: MutableList<SearchLevelInfo> by lazy { ArrayList<SearchLevelInfo>() }
    private val mCateList: MutableList<SearchCateInfo> by lazy { ArrayList<SearchCateInfo>() }
    /**
     * Backing list shared with mGoodAdapter; search clears it on a first-page response and
     * refreshList appends to it.
     */
    private val mGoodData: MutableList<SearchGoodInfo> by lazy { ArrayList<SearchGoodInfo>() }
    private val mGoodAdapter: SearchGoodAdapter by lazy { SearchGoodAdapter(R.layout.item_search_good, mGoodData) }

    /**
     * Region filter names; an empty string means no region restriction, and all three are always
     * sent to search.
     */
    private var mProvince: String = ""
    private var mCity: String = ""
    private var mCounty: String = ""
    private var mKeyword: String = ""

    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    /**
     * Next page to request; reset to 1 by every new search and stepped back by one when a later
     * page fails.
     */
    private var page = 1

    private fun binds() {
        // Dark status bar font is turned off and the bar is padded by top_view.
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        toolbar.setTitle("搜索")
        toolbar.setBackClickListener(this)
        // Missing extras fall back to "" or 0, so a launch without extras (as in launch) searches
        // with no filters.
        mProvince = intent.getStringExtra("province") ?: ""
        mCity = intent.getStringExtra("city") ?: ""
        mCounty = intent.getStringExtra("county") ?: ""
        mKeyword = intent.getStringExtra("keyword") ?: ""

        mLevelId = intent.getIntExtra("levelId", 0)
        mKindIdFirst = intent.getIntExtra("kindIdFirst", 0)
        mKindId = intent.getIntExtra("kindId", 0)

        if (!TextUtils.isEmpty(mKeyword)) edt_keyword.setText(mKeyword)

        recyclerView.let {
            it.layoutManager = GridLayoutManager(this, 2)
            it.adapter = mGoodAdapter
        }
        // Level and category are fetched in parallel with the first search; only the search
        // response closes this loading dialog.
        showSubLoading()
        getLevel()
        getCategory()
        search(1)
        // The adapter's load-more callback only reports end or failure; the actual next-page fetch
        // is made by the scroll listener below.
        mGoodAdapter.setOnLoadMoreListener(this, recyclerView)
        // Highlights the region header in red while its popup is open; the popup's dismiss
        // listener restores the gray style.
        rl_region.click {
            showRegionPop()
            tv_region_str.textColor = Global.getColor(R.color.color_E62326)!!
            iv_region_arr.setImageResource(R.mipmap.arrow_red_top)
            iv_region_rec.visibility = View.VISIBLE
        }

        mGoodAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as SearchGoodInfo
            startActivity<TicketDescActivity>("ID" to item.commodityId)
        }

        // With no levels loaded yet this only fetches them; the popup opens on a later tap once
        // the list is filled. The category header works the same way.
        rl_level.click {
            if (mLevelList.size == 0) {
                getLevel()
            } else {
                showLevelPop()
            }
        }
        rl_category.click {
            if (mCateList.size == 0) {
                getCategory()
            } else {
                showCatPop()
            }
        }

        // The keyword is taken from the edit box at tap time, so an empty box shows a toast and no
        // search runs, although the first search in binds can run with an empty keyword.
        tv_search.click {
            val activity = this
            activity.mKeyword = activity.edt_keyword.text.toString()
            if (TextUtils.isEmpty(mKeyword)) {
                showToast("请输入搜索关键词")
                return@click
            }
            showSubLoading()
            page = 1
            activity.search(page)
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    // GridLayoutManager extends LinearLayoutManager, so this check passes for the
                    // grid set above and fires only when the last item is visible once scrolling
                    // stops.
                    if (layoutManager is LinearLayoutManager && layoutManager.findLastVisibleItemPosition() == mGoodAdapter.itemCount - 1) {
                        // Example: page 3 fails, so onErrorResponse sets page back to 2 and raises
                        // mLoadMoreFail. The next scroll to the end only shows the failure state
                        // and clears the flag. The one after that increments page to 3 and tries
                        // again.
                        if (!mLoadMoreFail) {
                            if (!mLoadMoreEnd) {
                                page++
                                search(page)
                            } else
                                mGoodAdapter.loadMoreEnd()
                        } else {
                            mLoadMoreFail = false
                            mGoodAdapter.loadMoreFail()
                        }
                    }
                }
            }
        })

    }

    //显示分类 pop
    @SuppressLint("InflateParams")
    private fun showCatPop() {
        tv_category_str.textColor = Global.getColor(R.color.color_E62326)!!
        iv_category_arr.setImageResource(R.mipmap.arrow_red_top)
        iv_category_rec.visibility = View.VISIBLE

        // Pending choice held only inside this popup; mKindIdFirst and mKindId change only when
        // the user confirms.
        var firstId = mKindIdFirst
        var secondId = mKindId

        val cate = mCateList
        val mSecondCat = ArrayList<SearchCateInfo>()
        // Pre-marks the committed first-level category and fills the second column with its
        // children, also marking the committed child when one is set.
        if (mKindIdFirst != 0) {
            for (cat in cate) {
                if (cat.kindId == mKindIdFirst) {
                    cat.selected = true
                    mSecondCat.addAll(cat.children)
                    if (mKindId != 0) {
                        for (second in mSecondCat) {
                            if (second.kindId == mKindId) {
                                second.selected = true
                                break
                            }
                        }
                    }
                    break
                }
            }
        }
        // One shared layout with three columns; categories use the first two, so the third is only
        // given a background color.
        val contentView = mInflater.inflate(R.layout.pop_search_filter, null)
        val firstCat = contentView.findViewById<RecyclerView>(R.id.rv_first)
        firstCat.visibility = View.VISIBLE
        val secondCat = contentView.findViewById<RecyclerView>(R.id.rv_second)
        secondCat.visibility = View.VISIBLE
        val thirdCat = contentView.findViewById<RecyclerView>(R.id.rv_third)
        thirdCat.backgroundColor = Global.getColor(R.color.color_F2F4F6)!!

        firstCat.layoutManager = LinearLayoutManager(this)
        secondCat.layoutManager = LinearLayoutManager(this)

        // The trailing 0 and 1 are passed to SearchCateAdapter along with the list; the second
        // adapter is bound to mSecondCat, which is refilled in place.
        val firstAdapter = SearchCateAdapter(R.layout.item_serach_region, cate, 0)
        val secondAdapter = SearchCateAdapter(R.layout.item_serach_region, mSecondCat, 1)

        firstCat.adapter = firstAdapter
        secondCat.adapter = secondAdapter

        // Choosing a top category marks only that row, clears any second-level choice (secondId =
        // 0), and swaps the second column to its children. Confirming right away therefore
        // searches by first level only.
        firstAdapter.setOnItemClickListener { adapter, _, position ->

            for ((index, c) in adapter.data.withIndex()) {
                c as SearchCateInfo
                if (index == position) {
                    c.selected = true
                    firstId = c.kindId
                } else {
                    c.selected = false
                }
            }
            adapter.notifyDataSetChanged()
            secondId = 0
            val item = adapter.getItem(position) as SearchCateInfo
            // Flags on the old children are cleared before they are removed, because the same
            // objects stay inside mCateList.
            for (info in mSecondCat) {
                info.selected = false
            }
            mSecondCat.clear()
            mSecondCat.addAll(item.children)

            secondAdapter.notifyDataSetChanged()
        }

        secondAdapter.setOnItemClickListener { adapter, _, position ->

            for ((index, cat) in adapter.data.withIndex()) {
                cat as SearchCateInfo
                if (index == position) {
                    cat.selected = true
                    secondId = cat.kindId
                } else {
                    cat.selected = false
                }
            }
            adapter.notifyDataSetChanged()
        }
        val popupWindow = showPop(contentView, ll_filter)

        // Confirm commits both pending ids and restarts paging at page 1; reset clears both ids
        // before searching.
        contentView.findViewById<View>(R.id.tv_sure).click {
            popupWindow.dismiss()
            mKindId = secondId
            mKindIdFirst = firstId
            showSubLoading()
            page = 1
            search(page)
        }
        contentView.findViewById<View>(R.id.tv_reset).click {
            popupWindow.dismiss()
            mKindId = 0
            mKindIdFirst = 0
            showSubLoading()
            page = 1
            search(page)
        }
        // Runs on every close, whether by confirm, reset or an outside tap, and clears all
        // selected flags so the next open rebuilds its state only from the committed ids.
        popupWindow.setOnDismissListener {
            for (one in cate) {
                one.selected = false
                for (two in one.children) {
                    two.selected = false
                }
            }

            tv_category_str.textColor = Global.getColor(R.color.color_333333)!!
            iv_category_arr.setImageResource(R.mipmap.arrow_gray_triangle_bottom)
            iv_category_rec.visibility = View.INVISIBLE
        }
    }

    //获取分类
    private fun getCategory() {
        // The list is replaced only when data is non-null; errors are ignored and leave any
        // earlier list in place.
        OkgoNet.getInstance().get("https://api.shop.example/app/common/kindList", object : HoCallback<List<SearchCateInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<List<SearchCateInfo>>) {
                val data = response.data as MutableList<SearchCateInfo>?
                if (data != null) {
                    mCateList.clear()
                    mCateList.addAll(data)
                }
            }

            override fun onErrorResponse(err: String) {

            }
        })
    }

    //显示级别 pop
    @SuppressLint("InflateParams")
    private fun showLevelPop() {
        tv_level_str.textColor = Global.getColor(R.color.color_E62326)!!
        iv_level_arr.setImageResource(R.mipmap.arrow_red_top)
        iv_level_rec.visibility = View.VISIBLE

        // Like the category popup, the chosen level stays local until confirmed; it starts at the
        // committed id, and 0 means no level.
        var levelId = 0
        if (mLevelId != 0) {
            levelId = mLevelId
            for (one in mLevelList) {
                if (one.id == mLevelId) {
                    one.selected = true
                    break
                }
            }
        }

        val contentView = mInflater.inflate(R.layout.pop_search_filter, null)
        // Levels use only the third column of the shared filter layout; it is given a white
        // background and its first two columns keep their layout defaults.
        val levelRecView = contentView.findViewById<RecyclerView>(R.id.rv_third)
        levelRecView.backgroundColor = Global.getColor(R.color.colorWhite)!!
        levelRecView.layoutManager = LinearLayoutManager(this)
        val levelAdapter = SearchLevelAdapter(R.layout.item_search_level, mLevelList)
        levelRecView.adapter = levelAdapter
        levelAdapter.setOnItemClickListener { adapter, _, position ->
            for ((index, cat) in adapter.data.withIndex()) {
                cat as SearchLevelInfo
                if (index == position) {
                    cat.selected = true
                    levelId = cat.id
                } else {
                    cat.selected = false
                }
            }
            adapter.notifyDataSetChanged()
        }

        val popupWindow = showPop(contentView, ll_filter)

        // Confirm commits levelId, which may still equal the earlier value if nothing was tapped,
        // then reloads from page 1.
        contentView.findViewById<View>(R.id.tv_sure).click {
            popupWindow.dismiss()
            mLevelId = levelId
            showSubLoading()
            page = 1
            search(page)
        }
        contentView.findViewById<View>(R.id.tv_reset).click {
            popupWindow.dismiss()
            mLevelId = 0
            showSubLoading()
            page = 1
            search(page)
        }
        // Clearing every flag here keeps selections that were not confirmed from showing up the
        // next time the popup opens.
        popupWindow.setOnDismissListener {
            for (one in mLevelList) {
                one.selected = false
            }

            tv_level_str.textColor = Global.getColor(R.color.color_333333)!!
            iv_level_arr.setImageResource(R.mipmap.arrow_gray_triangle_bottom)
            iv_level_rec.visibility = View.INVISIBLE
        }
    }

    //获取级别
    private fun getLevel() {
        // Same pattern as getCategory: a successful non-null response replaces mLevelList, and
        // failures are silent.
        OkgoNet.getInstance().get("https://api.shop.example/app/common/levelList", object : HoCallback<List<SearchLevelInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<List<SearchLevelInfo>>) {
                val data = response.data as MutableList<SearchLevelInfo>?
                if (data != null) {
                    mLevelList.clear()
                    mLevelList.addAll(data)
                }
            }

            override fun onErrorResponse(err: String) {

            }
        })
    }

    //显示区域 pop
    @SuppressLint("InflateParams")
    private fun showRegionPop() {
        // Pending province, city and county names; each lower level is reset to "" whenever a
        // higher level changes.
        var pro = ""
        var city = ""
        var county = ""
        // The province tree is shared through RegionParseUtil, so the selected flags set here
        // affect that shared data until the dismiss listener clears them.
        val area = RegionParseUtil.areaInfos
        val areaCity = ArrayList<AreaInfo>()
        val areaCounty = ArrayList<AreaInfo>()
        // Walks province, then city, then county by name match to pre-mark the committed region
        // and fill the lower columns. A name with no match leaves its column, and every column
        // below it, empty.
        if (!TextUtils.isEmpty(mProvince)) {
            pro = mProvince
            for (info1 in area) {
                if (info1.name == mProvince) {
                    info1.selected = true
                    areaCity.addAll(info1.childs)
                    if (!TextUtils.isEmpty(mCity)) {
                        city = mCity
                        for (info2 in areaCity) {
                            if (info2.name == mCity) {
                                info2.selected = true
                                areaCounty.addAll(info2.childs)
                                if (!TextUtils.isEmpty(mCounty)) {
                                    county = mCounty
                                    for (info3 in areaCounty) {
                                        if (info3.name == mCounty) {
                                            info3.selected = true
                                            break
                                        }
                                    }
                                }
                                break
                            }
                        }
                    }
                    break
                }
            }
        }
        val contentView = mInflater.inflate(R.layout.pop_search_filter, null)
        val areaRecView = contentView.findViewById<RecyclerView>(R.id.rv_first)
        areaRecView.visibility = View.VISIBLE
        val areaCityRecView = contentView.findViewById<RecyclerView>(R.id.rv_second)
        areaCityRecView.visibility = View.VISIBLE
        val areaCountyRecView = contentView.findViewById<RecyclerView>(R.id.rv_third)

        areaRecView.layoutManager = LinearLayoutManager(this)
        areaCityRecView.layoutManager = LinearLayoutManager(this)
        areaCountyRecView.layoutManager = LinearLayoutManager(this)

        // The trailing 0, 1 and 2 are passed to SearchRegionAdapter with the lists; the city and
        // county adapters wrap lists that are cleared and refilled in place.
        val areaAdapter = SearchRegionAdapter(R.layout.item_serach_region, area, 0)
        val areaCityAdapter = SearchRegionAdapter(R.layout.item_serach_region, areaCity, 1)
        val areaCountyAdapter = SearchRegionAdapter(R.layout.item_serach_region, areaCounty, 2)

        areaRecView.adapter = areaAdapter
        areaCityRecView.adapter = areaCityAdapter
        areaCountyRecView.adapter = areaCountyAdapter

        val popupWindow = showPop(contentView, ll_filter)

        // Choosing a province marks it, clears the pending city and county, loads its cities, and
        // empties the county column until a city is picked.
        areaAdapter.setOnItemClickListener { adapter, _, position ->

            for ((index, cat) in adapter.data.withIndex()) {
                cat as AreaInfo
                if (index == position) {
                    cat.selected = true
                    pro = cat.name
                } else {
                    cat.selected = false
                }
            }
            adapter.notifyDataSetChanged()

            city = ""
            county = ""
            val item = adapter.getItem(position) as AreaInfo
            for (info in areaCity) {
                info.selected = false
            }
            areaCity.clear()
            areaCity.addAll(item.childs)
            areaCityAdapter.notifyDataSetChanged()
            areaCounty.clear()
            areaCountyAdapter.notifyDataSetChanged()
        }
        // Choosing a city keeps the province, clears the pending county, and loads that city's
        // counties.
        areaCityAdapter.setOnItemClickListener { adapter, _, position ->

            for ((index, cat) in adapter.data.withIndex()) {
                cat as AreaInfo
                if (index == position) {
                    cat.selected = true
                    city = cat.name
                } else {
                    cat.selected = false
                }
            }
            adapter.notifyDataSetChanged()

            county = ""
            val item = adapter.getItem(position) as AreaInfo
            for (info in areaCounty) {
                info.selected = false
            }
            areaCounty.clear()
            areaCounty.addAll(item.childs)
            areaCountyAdapter.notifyDataSetChanged()
        }
        areaCountyAdapter.setOnItemClickListener { adapter, _, position ->

            for ((index, cat) in adapter.data.withIndex()) {
                cat as AreaInfo
                if (index == position) {
                    cat.selected = true
                    county = cat.name
                } else {
                    cat.selected = false
                }
            }
            adapter.notifyDataSetChanged()
        }

        // Confirm commits whatever depth was chosen; for example, province only gives a non-empty
        // mProvince with mCity and mCounty sent as "".
        contentView.findViewById<View>(R.id.tv_sure).click {
            popupWindow.dismiss()
            mProvince = pro
            mCity = city
            mCounty = county
            showSubLoading()
            page = 1
            search(page)
        }
        contentView.findViewById<View>(R.id.tv_reset).click {
            popupWindow.dismiss()
            mProvince = ""
            mCity = ""
            mCounty = ""
            showSubLoading()
            page = 1
            search(page)
        }
        // Clears flags across all three levels of the shared tree, skipping null child lists, so
        // that no marks carry over to later popups.
        popupWindow.setOnDismissListener {
            for (one in area) {
                one.selected = false
                val cities = one.childs
                if (cities != null) {
                    for (two in cities) {
                        two.selected = false
                        val counties = two.childs
                        if (counties != null) {
                            for (three in counties) {
                                three.selected = false
                            }
                        }
                    }
                }
            }
            tv_region_str.textColor = Global.getColor(R.color.color_333333)!!
            iv_region_arr.setImageResource(R.mipmap.arrow_gray_triangle_bottom)
            iv_region_rec.visibility = View.INVISIBLE
        }
    }


    //通用 pop window
    private fun showPop(contentView: View, anchor: View): PopupWindow {
        // The popup spans the full width and sizes its height to the content; each popup is
        // rebuilt on every open.
        val popupWindow = PopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

        popupWindow.contentView = contentView
        popupWindow.setBackgroundDrawable(ColorDrawable(Global.getColor(R.color.color_E4E7EA)!!))
        // Focusable and outside-touchable together let a tap outside or the back key close the
        // popup, which also fires its dismiss listener.
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true
        popupWindow.showAsDropDown(anchor)
        return popupWindow
    }

    //搜索
    private fun search(page: Int) {
        // Builds the query from the committed filter fields. Ids that are 0 are left out, while
        // the strings are always sent, even when empty. Pages hold 10 items.
        val params = HttpParams()
        params.put("city", mCity)
        params.put("county", mCounty)
        if (mKindIdFirst != 0)
            params.put("cppClassify1Id", mKindIdFirst)
        if (mKindId != 0)
            params.put("cppClassify2Id", mKindId)
        params.put("keyword", mKeyword)
        if (mLevelId != 0)
            params.put("levelId", mLevelId)
        params.put("province", mProvince)
        params.put("pageNum", page)
        params.put("pageSize", 10)

        OkgoNet.getInstance().get("https://api.shop.example/app/common/searchForCommodities", params, object : HoCallback<ListInfo<SearchGoodInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<SearchGoodInfo>>) {
                val listInfo = response.data as ListInfo<SearchGoodInfo>?
                if (listInfo != null) {
                    // The loading dialog is closed only on a first-page response, a null body or
                    // an error. Later pages append without touching it.
                    mLoadMoreEnd = listInfo.lastPage
                    // A first page replaces the current results, and later pages are appended by
                    // refreshList.
                    if (listInfo.firstPage) {
                        SubLoading.closeDialog(mSubDialog)
                        mGoodData.clear()
                    }
                    refreshList(listInfo.list)
                } else {
                    SubLoading.closeDialog(mSubDialog)
                }
            }

            override fun onErrorResponse(err: String) {
                // Rolls page back so the same page is requested again, using the page number
                // captured by this call rather than the current field value.
                if (page > 1) {
                    this@SearchGoodActivity.page = page - 1
                    mLoadMoreFail = true
                }
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    /**
     * A null list adds nothing, but the end flag set in search still applies.
     */
    private fun refreshList(list: MutableList<SearchGoodInfo>?) {
        if (list != null) {
            mGoodData.addAll(list)
            mGoodAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Reached through the adapter's load-more hook. It only reports end or a pending failure,
     * clearing the failure flag just as the scroll listener does, and never starts a request.
     */
    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            if (mLoadMoreEnd) {
                mGoodAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mGoodAdapter.loadMoreFail()
        }
    }

    companion object {
        /**
         * Starts the screen with no extras, so every filter starts empty and the first search uses
         * no filters.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, SearchGoodActivity::class.java))
        }
    }
}
