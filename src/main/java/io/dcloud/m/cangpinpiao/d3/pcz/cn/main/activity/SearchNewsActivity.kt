/*
 * Shows a paged list of search results filtered by keyword, region (province, city, county), a
 * two-level category and a level. The current filters live in the activity's fields, and each
 * search sends all of them to the presenter. The presenter calls back into onLevelResponse,
 * onCategoryResponse and onListResponse. Each filter popup builds its columns from shared lists,
 * marks the current filter through the items' selected flags, and records clicks in Ref holders.
 * Those values are copied into the fields only on confirm, which restarts the search at page 1;
 * dismissing the popup clears every flag. Paging is driven by a scroll listener that moves page
 * forward, with mLoadMoreEnd and mLoadMoreFail deciding the footer state.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchCateAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchLevelAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchNewsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchRegionAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchNewsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl.SearchNewsPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view.SearchNewsView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.RegionParseUtil

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_shearch_news.*
import kotlinx.android.synthetic.main.pop_search_filter.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Implements SearchNewsView so the presenter can deliver results here, and RequestLoadMoreListener
 * so the adapter's load-more footer can report back.
 */
class SearchNewsActivity : TicketBaseActivity(), SearchNewsView, BaseQuickAdapter.RequestLoadMoreListener {


    /**
     * Built lazily with this activity as its view; onDestroy releases it through destroyView.
     */
    private val mPresenter by lazy { SearchNewsPresenter(this) }
    /**
     * Filled in place by onCategoryResponse. The same instance is the first column's data in the
     * category popup, so selected flags set on its items stay until that popup's dismiss listener
     * clears them.
     */
    private val mCateList by lazy { arrayListOf<SearchCateInfo>() }

    /**
     * An empty string means no region is chosen: showRegionPop preselects only non-empty values,
     * and region reset sets all three back to "".
     */
    private var mProvince = ""
    private var mCity = ""
    private var mCounty = ""
    private var mKeyword = ""
    /**
     * For the level and both category ids, 0 means no filter: the popups preselect nothing for 0,
     * and reset writes 0.
     */
    private var mLevelId = 0
    private var mKindIdFirst = 0
    private var mKindId = 0
    /**
     * One-based page of the next or last request. Every new search sets it to 1, the scroll
     * listener adds 1, and a failed later page takes it back by 1.
     */
    private var page = 1
    /**
     * Taken from the last successful response's lastPage; while it is true, reaching the bottom
     * shows the end footer instead of asking for more.
     */
    private var mLoadMoreEnd = false
    /**
     * Set when a later page fails; the next bottom stop consumes it, showing the fail footer once,
     * so the stop after that asks for the same page again.
     */
    private var mLoadMoreFail = false

    /**
     * Backing list of mNewsAdapter; refreshList appends to it and a first-page response clears it.
     */
    private val mNewsData by lazy { arrayListOf<SearchNewsInfo>() }
    private val mNewsAdapter by lazy { SearchNewsAdapter(R.layout.item_search_news, mNewsData) }
    /**
     * Filled in place by onLevelResponse and used directly as the level popup's data.
     */
    private val mLevelList by lazy { arrayListOf<SearchLevelInfo>() }
    private val mInflater by lazy { LayoutInflater.from(this) }

    override fun getLayoutRes(): Int = R.layout.activity_shearch_news

    override fun initView() {
        // Each step of the chain is null-safe, so nothing is applied when mImmersionBar is null.
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        toolbar.setTitle("搜索")
        toolbar.setBackClickListener(this)
        // Initial filters come from the launching intent; the int extras default to 0, which means
        // no filter.
        mProvince = intent.getStringExtra("province")
        mCity = intent.getStringExtra("city")
        mCounty = intent.getStringExtra("county")
        mKeyword = intent.getStringExtra("keyword")
        mLevelId = intent.getIntExtra("levelId", 0)
        mKindIdFirst = intent.getIntExtra("kindIdFirst", 0)
        mKindId = intent.getIntExtra("kindId", 0)
        // The search box is filled only when a keyword was passed, so an empty extra leaves the
        // hint visible.
        if (!TextUtils.isEmpty(mKeyword)) {
            edt_keyword.setText(mKeyword)
        }

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mNewsAdapter

    }

    override fun initData() {
        // Levels and categories are fetched up front so the filter popups can open on the first
        // tap. The first page is then asked for with the intent's filters.
        showSubLoading()
        mPresenter.getLevel()
        mPresenter.getCategory()
        mPresenter.search(page, mCity, mCounty, mKindIdFirst, mKindId, mKeyword, mLevelId, mProvince)
        // Registers this activity for the adapter's load-more callback, which only updates the
        // footer; the actual page requests come from the scroll listener below.
        mNewsAdapter.setOnLoadMoreListener(this, recyclerView)
    }

    override fun initListener() {
        rl_level.onClick {
            // With no levels loaded yet, a tap only asks for them. onLevelResponse just fills the
            // list and does not open the popup, so the user has to tap again.
            if (mLevelList.size == 0) {
                mPresenter.getLevel()
            } else {
                showLevelPop()
            }
        }
        rl_category.onClick {
            if (mCateList.size == 0) {
                mPresenter.getCategory()
            } else {
                showCatPop()
            }
        }
        tv_search.onClick {
            // The field is overwritten before the check, so an empty box also clears mKeyword for
            // later filter searches, even though this tap shows a toast and sends nothing.
            mKeyword = edt_keyword.text.toString()
            if (TextUtils.isEmpty(mKeyword)) {
                showToast("请输入搜索关键词")
                return@onClick
            }
            showSubLoading()
            // Going back to page 1 makes the response a first page, which clears the old results
            // and hides the loading dialog.
            page = 1
            mPresenter.search(page, mCity, mCounty, mKindIdFirst, mKindId, mKeyword, mLevelId, mProvince)
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Acts only when scrolling stops and the last adapter position is visible. For
                // example, with itemCount 11, findLastVisibleItemPosition must return 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.layoutManager is LinearLayoutManager) {
                    if ((recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == mNewsAdapter.itemCount - 1) {
                        // Trace: page 2 fails, so onListResponse sets page to 1 and the flag to
                        // true. The next stop here clears the flag and shows the fail footer. The
                        // stop after that sets page to 2 and asks for it again.
                        if (!mLoadMoreFail) {
                            if (!mLoadMoreEnd) {
                                page += 1
                                mPresenter.search(page, mCity, mCounty, mKindIdFirst, mKindId, mKeyword, mLevelId, mProvince)
                            } else {
                                mNewsAdapter.loadMoreEnd()
                            }
                        } else {
                            mLoadMoreFail = false
                            mNewsAdapter.loadMoreFail()
                        }
                    }
                }
            }
        })
        // Opens the detail screen, passing the tapped item's newsId under the key "ID".
        mNewsAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val info = adapter.getItem(position) as SearchNewsInfo
                startActivity<NewsDetailActivity>("ID" to info.newsId)
            }
        }

    }

    /**
     *产品分类的菜单
     */
    private fun showCatPop() {
        // Highlights the category tab while the popup is open; the dismiss listener puts back the
        // grey style.
        tv_category_str.setTextColor(Global.getColor(R.color.color_E62326)!!)
        iv_category_arr.setImageResource(R.mipmap.arrow_red_top)
        iv_category_rec.visibility = View.VISIBLE
        // Ref holders let the column click listeners and the confirm button share one mutable
        // value that outlives this method. Both start at the current filters, and confirm copies
        // whatever they hold at that moment.
        val firstPosition = Ref.IntRef()
        firstPosition.element = mKindIdFirst
        val secondPosition = Ref.IntRef()
        secondPosition.element = mKindId
        // Data of the second column, shared with adapter2 and CatPopFirstItemClickListener, which
        // replaces its content whenever a different first-level category is picked.
        val thirdList: MutableList<SearchCateInfo> =  mutableListOf() //具体分类
        // Preselects the current filter. For example, with mKindIdFirst 3 and mKindId 12, the
        // category with kindId 3 is marked and its children fill the second column. The child with
        // kindId 12 among them is then marked. The loops stop at the first match.
        if (mKindIdFirst != 0) {
            for (cate in mCateList) {
                if (cate.kindId == mKindIdFirst) {
                    cate.selected = true
                    thirdList.addAll(cate.children)
                    if (mKindId != 0) {
                        for (info in thirdList) {
                            if (info.kindId == mKindId) {
                                info.selected = true
                                break
                            }
                        }
                    }
                    break
                }
            }
        }
        val contentView = mInflater.inflate(R.layout.pop_search_filter, null)

        contentView.run {
            // Both category columns are made visible here. rv_third only gets a background colour
            // in this popup.
            rv_first.visibility = View.VISIBLE
            rv_second.visibility = View.VISIBLE
            rv_third.setBackgroundColor(Global.getColor(R.color.color_F2F4F6)!!)

            rv_first.layoutManager = LinearLayoutManager(this@SearchNewsActivity)
            rv_second.layoutManager = LinearLayoutManager(this@SearchNewsActivity)

            val adapter1 = SearchCateAdapter(R.layout.item_serach_region, mCateList, 0)
            rv_first.adapter = adapter1
            val adapter2 = SearchCateAdapter(R.layout.item_serach_region, thirdList, 1)
            rv_second.adapter = adapter2
            val firstListener = CatPopFirstItemClickListener(firstPosition, thirdList, adapter2)
            // Wraps the first-column listener. When the parent changes, for example from 3 to 5,
            // the chosen child id is cleared to 0 so confirm cannot send a child of 3 under 5. A
            // tap on the already selected parent changes nothing, so the child is kept.
            adapter1.onItemClickListener = BaseQuickAdapter.OnItemClickListener { a, v, p ->
                val previous = firstPosition.element
                firstListener.onItemClick(a, v, p)
                if (firstPosition.element != previous) {
                    secondPosition.element = 0
                }
            }
            adapter2.onItemClickListener = CatPopSecondItemClickListener(secondPosition)
        }

        val pop = showPop(contentView, ll_filter)


        // Confirm commits both column values to the fields and restarts the search from page 1
        // with all the other filters unchanged.
        contentView.tv_sure.onClick {
            pop.dismiss()
            mKindId = secondPosition.element
            mKindIdFirst = firstPosition.element
            showSubLoading()
            page = 1
            mPresenter.search(page, mCity, mCounty, mKindIdFirst, mKindId, mKeyword, mLevelId, mProvince)

        }
        // Reset clears both category ids whatever the columns show, then searches again from page
        // 1.
        contentView.tv_reset.onClick {
            pop.dismiss()
            mKindId = 0
            mKindIdFirst = 0
            showSubLoading()
            page = 1
            mPresenter.search(page, mCity, mCounty, mKindIdFirst, mKindId, mKeyword, mLevelId, mProvince)

        }
        // Runs after confirm, reset or a touch outside. It clears the flags on the shared category
        // objects so the next open marks only what the fields hold. Values picked without
        // confirming are dropped here.
        pop.setOnDismissListener {
            for (cate in mCateList) {
                cate.selected = false
                for (cate1 in cate.children) {
                    cate1.selected = false
                }
            }
            tv_category_str.setTextColor(Global.getColor(R.color.color_333333)!!)
            iv_category_arr.setImageResource(R.mipmap.arrow_gray_triangle_bottom)
            iv_category_rec.visibility = View.INVISIBLE

        }
    }

    /**
     * 等级分类的菜单
     */
    private fun showLevelPop() {
        tv_level_str.setTextColor(Global.getColor(R.color.color_E62326)!!)
        iv_level_arr.setImageResource(R.mipmap.arrow_red_top)
        iv_level_rec.visibility = View.VISIBLE
        // Starts at the current level, or 0 when none is set, so confirming with no tap keeps the
        // filter as it is.
        val firstPosition = Ref.IntRef()
        firstPosition.element = 0
        if (mLevelId != 0) {
            firstPosition.element = mLevelId
            for (info in mLevelList) {
                if (info.id == mLevelId) {
                    info.selected = true
                    break
                }
            }
        }

        val contentView = mInflater.inflate(R.layout.pop_search_filter, null)
        contentView.run {
            // The level popup uses only rv_third, as a single column backed directly by
            // mLevelList.
            rv_third.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
            rv_third.layoutManager = LinearLayoutManager(this@SearchNewsActivity)
            val adapter = SearchLevelAdapter(R.layout.item_search_level, mLevelList)
            rv_third.adapter = adapter
            adapter.onItemClickListener = LevelPopItemClickListener(firstPosition)
        }

        val pop = showPop(contentView, ll_filter)

        // Commits the picked level id and searches again from page 1.
        contentView.tv_sure.onClick {
            pop.dismiss()
            mLevelId = firstPosition.element
            showSubLoading()
            page = 1
            mPresenter.search(page, mCity, mCounty, mKindIdFirst, mKindId, mKeyword, mLevelId, mProvince)
        }
        // Clears only the level filter; category and region filters are kept.
        contentView.tv_reset.onClick {
            pop.dismiss()
            mLevelId = 0
            showSubLoading()
            page = 1
            mPresenter.search(page, mCity, mCounty, mKindIdFirst, mKindId, mKeyword, mLevelId, mProvince)
        }
        // Unmarks the shared level items and puts the tab back to its grey style.
        pop.setOnDismissListener {
            for (info in mLevelList) {
                info.selected = false
            }
            tv_level_str.setTextColor(Global.getColor(R.color.color_333333)!!)
            iv_level_arr.setImageResource(R.mipmap.arrow_gray_triangle_bottom)
            iv_level_rec.visibility = View.INVISIBLE

        }

    }

    private fun showRegionPop() {
        // Region values are held by name, not id, and start empty, which is the same value reset
        // writes.
        val firstPosition = Ref.ObjectRef<String>()
        firstPosition.element = ""
        val secondPosition = Ref.ObjectRef<String>()
        secondPosition.element = ""
        val thirdPosition = Ref.ObjectRef<String>()
        thirdPosition.element = ""
        // The top-level list comes straight from RegionParseUtil.areaInfos, so the selected flags
        // set here are on shared objects that the dismiss listener must clear.
        val first = RegionParseUtil.areaInfos
        val second = arrayListOf<AreaInfo>()
        val third = arrayListOf<AreaInfo>()
        // Walks down by name: the matching province is marked and its cities fill column two. The
        // matching city then fills column three, and the matching county is marked. Each level
        // stops at its first match, and a level is skipped when its field is empty.
        if (!TextUtils.isEmpty(mProvince)) {
            firstPosition.element = mProvince
            for (one in first) {
                if (one.name == mProvince) {
                    one.selected = true
                    second.addAll(one.childs)
                    if (!TextUtils.isEmpty(mCity)) {
                        secondPosition.element = mCity
                        for (two in second) {
                            if (two.name == mCity) {
                                two.selected = true
                                third.addAll(two.childs)
                                if (!TextUtils.isEmpty(mCounty)) {
                                    thirdPosition.element = mCounty
                                    for (three in third) {
                                        if (three.name == mCounty) {
                                            three.selected = true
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
        contentView.run {
            rv_first.visibility = View.VISIBLE
            rv_second.visibility = View.VISIBLE
            rv_first.layoutManager = LinearLayoutManager(this@SearchNewsActivity)
            rv_second.layoutManager = LinearLayoutManager(this@SearchNewsActivity)
            rv_third.layoutManager = LinearLayoutManager(this@SearchNewsActivity)
            // Each column gets its own adapter over the lists above; second and third are the
            // lists that the click listeners refill.
            val firstAdapter = SearchRegionAdapter(R.layout.item_serach_region, first, 0)
            val secondAdapter = SearchRegionAdapter(R.layout.item_serach_region, second, 1)
            val thirdAdapter = SearchRegionAdapter(R.layout.item_serach_region, third, 2)
            rv_first.adapter = firstAdapter
            rv_second.adapter = secondAdapter
            rv_third.adapter = thirdAdapter
        }
        // The popup is shown first and the click listeners are attached right after, on the same
        // call, before any tap can reach them.
        val pop = showPop(contentView, ll_filter)
        contentView.rv_first.adapter.run {
            this as SearchRegionAdapter
            // The province listener is given the city and county lists and adapters, so picking a
            // province refills cities and empties counties.
            val firstListener = RegionPopFirstItemClickListener(firstPosition, second, contentView.rv_second.adapter as SearchRegionAdapter, third, contentView.rv_third.adapter as SearchRegionAdapter)
            // When the province changes, the stored city and county are cleared, since they
            // belonged to the old province.
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { a, v, p ->
                val previous = firstPosition.element
                firstListener.onItemClick(a, v, p)
                if (firstPosition.element != previous) {
                    secondPosition.element = ""
                    thirdPosition.element = ""
                }
            }
        }
        contentView.rv_second.adapter.run {
            this as SearchRegionAdapter
            val secondListener = RegionPopSecondItemClickListener(secondPosition, third, contentView.rv_third.adapter as SearchRegionAdapter)
            // When the city changes, the stored county is cleared for the same reason.
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { a, v, p ->
                val previous = secondPosition.element
                secondListener.onItemClick(a, v, p)
                if (secondPosition.element != previous) {
                    thirdPosition.element = ""
                }
            }
        }
        contentView.rv_third.adapter.run {
            this as SearchRegionAdapter
            onItemClickListener = RegionPopThirdItemClickListener(thirdPosition)
        }
        // Commits all three names at once and searches again from page 1.
        contentView.tv_sure.onClick {
            pop.dismiss()
            mProvince = firstPosition.element
            mCity = secondPosition.element
            mCounty = thirdPosition.element
            showSubLoading()
            page = 1
            mPresenter.search(page, mCity, mCounty, mKindIdFirst, mKindId, mKeyword, mLevelId, mProvince)
        }

        // Clears the whole region filter and searches again from page 1.
        contentView.tv_reset.onClick {
            pop.dismiss()
            mProvince = ""
            mCity = ""
            mCounty = ""
            showSubLoading()
            page = 1
            mPresenter.search(page, mCity, mCounty, mKindIdFirst, mKindId, mKeyword, mLevelId, mProvince)
        }
        // Walks all three levels to unmark them, skipping null child lists, because a province or
        // city may have no children.
        pop.setOnDismissListener {
            for (area in first) {
                area.selected = false
                if (area.childs != null) {
                    for (area1 in area.childs) {
                        area1.selected = false
                        if (area1.childs != null) {
                            for (area2 in area1.childs) {
                                area2.selected = false
                            }
                        }
                    }
                }
            }

            tv_region_str.setTextColor(Global.getColor(R.color.color_333333)!!)
            iv_region_arr.setImageResource(R.mipmap.arrow_gray_triangle_bottom)
            iv_region_rec.visibility = View.INVISIBLE

        }
    }

    /**
     * Full width and content height, anchored below the given view. Setting a background lets
     * touches outside dismiss the popup, and focusable lets it take key events such as back.
     */
    private fun showPop(contentView: View, anchor: View): PopupWindow {
        val pop = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pop.contentView = contentView
        pop.setBackgroundDrawable(ColorDrawable(Global.getColor(R.color.color_E4E7EA)!!))
        pop.isOutsideTouchable = true
        pop.isFocusable = true
        pop.showAsDropDown(anchor)
        return pop
    }

    /**
     * Replaces the content in place so the same list instance stays in use by any popup adapter
     * built from it.
     */
    override fun onLevelResponse(mutableList: MutableList<SearchLevelInfo>) {
        mLevelList.clear()
        mLevelList.addAll(mutableList)
    }

    override fun onCategoryResponse(mutableList: MutableList<SearchCateInfo>) {
        mCateList.clear()
        mCateList.addAll(mutableList)
    }

    /**
     * A first-page response replaces the list and hides the loading shown by the new search; later
     * pages are appended. lastPage decides whether the next bottom stop asks for more. A failed or
     * null response to a later page steps page back and marks the failure, so it is asked again.
     */
    override fun onListResponse(isSuccess: Boolean, listInfo: ListInfo<SearchNewsInfo>?) {
        if (isSuccess && listInfo != null) {
            mLoadMoreEnd = listInfo.lastPage
            if (listInfo.firstPage) {
                hideDelayDialog()
                mNewsData.clear()
            }
            refreshList(listInfo.list)
        } else if (page > 1) {
            page -= 1
            mLoadMoreFail = true
        }
    }

    /**
     * A null page list is ignored; otherwise rows are appended and the whole adapter is refreshed.
     */
    private fun refreshList(list: MutableList<SearchNewsInfo>?) {
        if (list != null) {
            mNewsData.addAll(list)
            mNewsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Only maps the flags to a footer state and requests no page itself. It shares mLoadMoreFail
     * with the scroll listener, and whichever runs first consumes it.
     */
    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            if (mLoadMoreEnd) {
                mNewsAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mNewsAdapter.loadMoreFail()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroyView()
    }

    /**
     * 区域选择PopWindow第一列点击事件
     */
    internal inner class RegionPopFirstItemClickListener(private val firstPosition: Ref.ObjectRef<String>, private val second: MutableList<AreaInfo>, private val secondAdapter: BaseQuickAdapter<AreaInfo, BaseViewHolder>?, private val third: MutableList<AreaInfo>, private val thirdAdapter: BaseQuickAdapter<AreaInfo, BaseViewHolder>?) : BaseQuickAdapter.OnItemClickListener {

        /**
         * A tap on the already selected province does nothing. Otherwise the one selected item is
         * unmarked, since the loop stops at the first, and the tapped one is marked. Its name is
         * stored, its cities replace column two, and column three is emptied.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
            val info = adapter.getItem(position) as AreaInfo
            if (!info.selected) {
                for (info1 in adapter.data) {
                    info1 as AreaInfo
                    if (info1.selected) {
                        info1.selected = false
                        adapter.notifyItemChanged(adapter.data.indexOf(info1))
                        break
                    }
                }
                info.selected = true
                adapter.notifyItemChanged(position)

                firstPosition.element = info.name
                second.clear()
                // A province with null childs leaves the city column empty.
                if (info.childs != null) {
                    second.addAll(info.childs)
                }
                secondAdapter?.notifyDataSetChanged()
                // Counties of the previous city no longer apply, so column three is emptied until
                // a city is picked.
                third.clear()
                thirdAdapter?.notifyDataSetChanged()
            }
        }
    }


    /**
     * 区域选择PopWindow第2列点击事件
     */
    internal inner class RegionPopSecondItemClickListener(private val secondPosition: Ref.ObjectRef<String>, private val third: MutableList<AreaInfo>, private val adapter: BaseQuickAdapter<AreaInfo, BaseViewHolder>?) : BaseQuickAdapter.OnItemClickListener {

        /**
         * Same single-choice pattern for cities: it stores the city name and replaces the county
         * column with the city's children.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
            val info = adapter.getItem(position) as AreaInfo
            if (!info.selected) {
                for (info1 in adapter.data) {
                    info1 as AreaInfo
                    if (info1.selected) {
                        info1.selected = false
                        adapter.notifyItemChanged(adapter.data.indexOf(info1))
                        break
                    }
                }
                info.selected = true
                adapter.notifyItemChanged(position)
                secondPosition.element = info.name
                third.clear()
                if (info.childs != null) {
                    third.addAll(info.childs)
                }
                // this.adapter is the county column's adapter passed in, not the clicked city
                // adapter that the parameter names.
                this.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 区域选择PopWindow第3列点击事件
     */
    internal inner class RegionPopThirdItemClickListener(private val thirdPosition: Ref.ObjectRef<String>) : BaseQuickAdapter.OnItemClickListener {

        /**
         * Single choice within the county column; it only records the picked county's name.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
            val info = adapter.getItem(position) as AreaInfo
            if (!info.selected) {
                for (info1 in adapter.data) {
                    info1 as AreaInfo
                    if (info1.selected) {
                        info1.selected = false
                        adapter.notifyItemChanged(adapter.data.indexOf(info1))
                        break
                    }
                }
                info.selected = true
                adapter.notifyItemChanged(position)
                thirdPosition.element = info.name
            }
        }
    }

    /**
     * 产品分类popWindow的第1列的点击事件
     */
    internal inner class CatPopFirstItemClickListener(private val firstPosition: Ref.IntRef, private val thirdList: MutableList<SearchCateInfo>, private val adapter2: BaseQuickAdapter<SearchCateInfo, BaseViewHolder>?) : BaseQuickAdapter.OnItemClickListener {

        /**
         * Single choice among first-level categories. It records kindId and replaces the second
         * column with the children of the tapped category.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
            val info = adapter.getItem(position) as SearchCateInfo
            if (!info.selected) {
                for (info1 in adapter.data) {
                    info1 as SearchCateInfo
                    if (info1.selected) {
                        info1.selected = false
                        adapter.notifyItemChanged(adapter.data.indexOf(info1))
                        break
                    }
                }
                info.selected = true
                adapter.notifyItemChanged(position)
                firstPosition.element = info.kindId
                thirdList.clear()
                thirdList.addAll(info.children)
                adapter2?.notifyDataSetChanged()
            }
        }
    }

    /**
     * 产品分类popWindow的第2列的点击事件
     */
    internal inner class CatPopSecondItemClickListener(private val secondPosition: Ref.IntRef) : BaseQuickAdapter.OnItemClickListener {

        /**
         * Single choice among second-level categories; it records the picked kindId for confirm.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
            val info = adapter.getItem(position) as SearchCateInfo
            if (!info.selected) {
                for (info1 in adapter.data) {
                    info1 as SearchCateInfo
                    if (info1.selected) {
                        info1.selected = false
                        adapter.notifyItemChanged(adapter.data.indexOf(info1))
                        break
                    }
                }
                info.selected = true
                adapter.notifyItemChanged(position)
                secondPosition.element = info.kindId
            }
        }
    }

    /**
     * 等级分类popWindow的item点击事件
     */
    internal inner class LevelPopItemClickListener(private val firstPosition: Ref.IntRef) : BaseQuickAdapter.OnItemClickListener {
        /**
         * Single choice within the level list; it records the picked level's id for confirm.
         */
        override fun onItemClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
            val info = adapter.getItem(position) as SearchLevelInfo
            if (!info.selected) {
                for (info1 in adapter.data) {
                    info1 as SearchLevelInfo
                    if (info1.selected) {
                        info1.selected = false
                        adapter.notifyItemChanged(adapter.data.indexOf(info1))
                        break
                    }
                }
                info.selected = true
                adapter.notifyItemChanged(position)
                firstPosition.element = info.id
            }
        }
    }

}
