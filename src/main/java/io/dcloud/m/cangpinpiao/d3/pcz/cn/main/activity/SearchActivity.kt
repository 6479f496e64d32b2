/*
 * Drives a search screen that combines a typed keyword with three optional filters (a two-level
 * category, a level, and a three-level region) and shows matching masters, goods and news. On
 * start it restores the saved keyword history, fetches the option lists for the filters into
 * in-memory lists, and runs a search with no filters. Each filter popup keeps its selection in
 * local variables and writes it into the activity's fields only on confirm or reset. search() then
 * sends those fields as query parameters, and refreshPage() fills the three result sections. The
 * same fields are passed to the "more" screens so they repeat the current query.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchCateAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchGoodAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchLevelAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchMasterAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchNewsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchRegionAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchNewsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil

import kotlinx.android.synthetic.main.activity_search.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.internals.AnkoInternals

class SearchActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_search

    /**
     * Committed second-level category id. 0 means no second-level filter, and search() then omits
     * cppClassify2Id.
     */
    private var mKindId = 0

    /**
     * Committed first-level category id. 0 means unset, and showCatPop() uses it to preselect and
     * to fill the second column.
     */
    private var mKindIdFirst = 0

    /**
     * Committed level id. 0 means no level filter.
     */
    private var mLevelId = 0

    /**
     * Options for the level popup, filled in place by getLevel(). SearchLevelAdapter is built over
     * this same list, so its isSelected flags are shared state that the popup's dismiss listener
     * must clear.
     */
    private val mLevelList by lazy { mutableListOf<SearchLevelInfo>() }

    /**
     * Category tree from getCategory(). Each entry's children feed the second column, and
     * selection flags live on these shared objects.
     */
    private val mCateList by lazy { mutableListOf<SearchCateInfo>() }

    /**
     * Backing list for the horizontal master list. It is used only when a search returns more than
     * one master.
     */
    private val mMasterList by lazy { mutableListOf<SearchInfo.MasterListBean>() }

    private val mMasterAdapter by lazy {
        SearchMasterAdapter(R.layout.item_search_master, mMasterList)
    }

    private val mGoodData by lazy {
        mutableListOf<SearchGoodInfo>()
    }

    private val mGoodAdapter by lazy {
        SearchGoodAdapter(R.layout.item_search_good, mGoodData)
    }

    private val mNewsData by lazy {
        mutableListOf<SearchNewsInfo>()
    }

    private val mNewsAdapter by lazy {
        SearchNewsAdapter(R.layout.item_search_news, mNewsData)
    }

    private val mInflater by lazy {
        LayoutInflater.from(this)
    }

    /**
     * Committed region names, matched by name rather than id. An empty string means that level is
     * unset, yet search() still sends it.
     */
    private var mProvince = ""

    private var mCity = ""

    private var mCounty = ""

    /**
     * Last submitted keyword. It is sent with every search and passed to the "more" screens, so an
     * empty submit clears a previous keyword.
     */
    private var mKeyword = ""

    /**
     * Province tree from getRegion(). Provinces hold cities in childs, and cities hold counties.
     */
    private val mAreaList by lazy {
        mutableListOf<AreaInfo>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    /**
     * Wires the views, loads the history and filter options, and issues the first search. The
     * three option requests run without waiting for each other, so a filter header tapped before
     * its data arrives starts another fetch instead of opening.
     */
    private fun binds(){
        mImmersionBar?.statusBarDarkFont(false,0.2f)?.statusBarView(top_view)?.init()

        iv_back.click {
            finish()
        }

        rv_good.layoutManager = GridLayoutManager(this,2)
        rv_good.adapter = mGoodAdapter

        rv_news.layoutManager = LinearLayoutManager(this)
        rv_news.adapter = mNewsAdapter

        // History is one string of keywords joined by '#'. An empty value hides the history block
        // entirely.
        val searchHistory = HawkUtils.getSearchHistory()
        if (!TextUtils.isEmpty(searchHistory)){
            ll_history.visibility = View.VISIBLE
            val historyList = searchHistory.split("#").toMutableList()
            refreshHistory(historyList)
        }else{
            ll_history.visibility = View.GONE
        }

        // Option lists are fetched up front so that the popups normally open at once.
        getLevel()

        getCategory()

        getRegion()

        // With no region data this only shows a toast and fetches again. The user has to tap once
        // more after the data arrives.
        rl_region.click {
            if (mAreaList.size == 0){
                showToast("暂无地区数据")
                getRegion()
            }else{
                showRegionPop()
            }
        }

        rl_level.click {
            if (mLevelList.size == 0){
                getLevel()
            }else{
                showLevelPop()
            }
        }

        rl_category.click {
            if (mCateList.size == 0){
                getCategory()
            }else{
                showCatPop()
            }

        }

        // Submitting saves the keyword to history before searching. An empty keyword skips the
        // history step and the loading dialog but still searches, which clears any earlier keyword
        // filter.
        tv_search.click {
            mKeyword = findViewById<EditText>(R.id.edt_keyword).text.toString()
            if (TextUtils.isEmpty(mKeyword)){
                search()
            }else{
                //写入历史搜索
                val searchHistory = HawkUtils.getSearchHistory()
                val history: MutableList<String>
                if (!TextUtils.isEmpty(searchHistory)){
                    // The list is capped at four entries. With four stored (a#b#c#d), entering e
                    // removes d and prepends e, giving e#a#b#c. A keyword already in the list is
                    // neither moved nor duplicated.
                    history = searchHistory.split("#").toMutableList()
                    if (!history.contains(mKeyword)){
                        if (history.size > 3){
                            history.removeAt(history.size - 1)
                        }
                        history.add(0,mKeyword)
                    }
                }else{
                    history = mutableListOf(mKeyword)
                }
                // Joins the list back with '#' between entries and no trailing separator, matching
                // the split used when reading it back.
                val builder = StringBuilder()
                for ((i,s) in history.withIndex()){
                    builder.append(s)
                    if (i != (history.size - 1)){
                        builder.append("#")
                    }
                }
                LogUtil.e("history===>>$builder")
                HawkUtils.putSearchHistory(builder.toString())
                refreshHistory(history)

                showSubLoading()
                search()
            }
        }

        // Opens the full goods list with every committed filter and the keyword, so the results
        // there follow the same criteria.
        tv_more_good.click {
            AnkoInternals.internalStartActivity(this, SearchGoodActivity::class.java, arrayOf(
                "province" to mProvince,
                "city" to mCity,
                "county" to mCounty,
                "levelId" to mLevelId,
                "kindIdFirst" to mKindIdFirst,
                "kindId" to mKindId,
                "keyword" to mKeyword
            ))
        }

        tv_more_news.click {
            AnkoInternals.internalStartActivity(this, SearchNewsActivity::class.java, arrayOf(
                "province" to mProvince,
                "city" to mCity,
                "county" to mCounty,
                "levelId" to mLevelId,
                "kindIdFirst" to mKindIdFirst,
                "kindId" to mKindId,
                "keyword" to mKeyword
            ))
        }

        // Goods rows open the ticket detail screen and pass commodityId under "ID".
        mGoodAdapter.setOnItemClickListener { adapter, view, position ->
            val childOne = adapter.getItem(position) as SearchGoodInfo
            AnkoInternals.internalStartActivity(this, TicketDescActivity::class.java,
                arrayOf("ID" to childOne.commodityId))
        }

        // Master rows open the master detail screen and pass masterId under "MASTER_ID".
        mMasterAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as SearchInfo.MasterListBean
            val intent = Intent(this, NewMasterDetailActivity::class.java)
            intent.putExtra("MASTER_ID", bean.masterId)
            startActivity(intent)
        }

        mNewsAdapter.setOnItemClickListener { adapter, view, position ->
            val childOne = adapter.getItem(position) as SearchNewsInfo
            AnkoInternals.internalStartActivity(this, NewsDetailActivity::class.java,
                arrayOf("ID" to childOne.newsId))
        }

        // First search runs with all filters unset and an empty keyword.
        search()

    }

    /**
     * Rebuilds the history chips from scratch. Tapping a chip searches for that word directly,
     * without updating the stored history and without showing the loading dialog.
     */
    private fun refreshHistory(history: List<String>){
        ll_history_container.removeAllViews()
        for (s in history){

            val view = mInflater.inflate(R.layout.item_search_history,ll_history_container,false)
            ll_history_container.addView(view)
            val tvContent = view.findViewById<TextView>(R.id.tv_content)
            tvContent.text = s

            view.click {
                mKeyword = s
                edt_keyword.setText(mKeyword)
                search()
            }
        }
    }

    /**
     * Opens the two-column category picker. It highlights the header, marks the committed first-
     * and second-level entries as selected, and fills the second column with the children of the
     * committed first level.
     */
    private fun showCatPop(){
        tv_category_str.setTextColor(Global.getColor(R.color.color_E62326)!!)
        iv_category_arr.setImageResource(R.mipmap.arrow_red_top)
        iv_category_rec.visibility = View.VISIBLE
        //弹窗内选中的分类 id
        var kindIdFirst = mKindIdFirst
        // Staged copies. Taps change only these, so closing the popup without confirming leaves
        // the committed filter untouched.
        var kindId = mKindId
        //创建第二分类数据集合
        val firstIndex = mutableListOf<SearchCateInfo>()
        // Preselection marks flags on the shared mCateList objects. The dismiss listener clears
        // them again, so stale highlights do not carry into the next opening.
        if (mKindIdFirst != 0){
            val find = mCateList.find { it.kindId == mKindIdFirst }
            find?.let {
                it.isSelected = true
                firstIndex.addAll(it.children)
                if (mKindId != 0){
                    firstIndex.find { item -> item.kindId == mKindId }?.apply {
                        isSelected = true
                    }
                }
            }
        }
        val cateView = mInflater.inflate(R.layout.pop_search_filter_confirm,null)
        val rvFirst = cateView.findViewById<RecyclerView>(R.id.rv_first)
        rvFirst.visibility = View.VISIBLE
        val rvSecond = cateView.findViewById<RecyclerView>(R.id.rv_second)
        rvSecond.visibility = View.VISIBLE
        val rvThird = cateView.findViewById<RecyclerView>(R.id.rv_third)
        rvThird.setBackgroundColor(Global.getColor(R.color.color_F2F4F6)!!)
        rvFirst.layoutManager = LinearLayoutManager(this)
        rvSecond.layoutManager = LinearLayoutManager(this)
        val adapterFirst = SearchCateAdapter(R.layout.item_serach_region, mCateList,0)
        rvFirst.adapter = adapterFirst
        // The second column is backed by firstIndex, so later clearing and refilling that list
        // followed by notifyDataSetChanged swaps the visible children in place.
        val adapterSecond = SearchCateAdapter(R.layout.item_serach_region, firstIndex,1)
        rvSecond.adapter = adapterSecond
        adapterFirst.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as SearchCateInfo
            // Switching to a different first level drops the staged second-level id. Example:
            // committed 5/12, tap first level 7, and the staged values become 7/0, so confirming
            // searches with only cppClassify1Id=7. Tapping the same first level again keeps its
            // second-level choice.
            if (kindIdFirst != info.kindId){
                kindId = 0
            }
            kindIdFirst = info.kindId
            adapter.data.forEach { (it as SearchCateInfo).isSelected = false }
            info.isSelected = true
            adapter.notifyDataSetChanged()
            firstIndex.clear()
            firstIndex.addAll(info.children)
            adapterSecond.notifyDataSetChanged()
        }

        adapterSecond.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as SearchCateInfo
            kindId = info.kindId
            adapter.data.forEach { (it as SearchCateInfo).isSelected = false }
            info.isSelected = true
            adapter.notifyDataSetChanged()
        }

        // The popup is created before the confirm and reset handlers are attached, because both
        // need the PopupWindow to dismiss it.
        val catPop = showPop(cateView, ll_filter)
        cateView.findViewById<View>(R.id.tv_confirm).click{
            catPop.dismiss()
            mKindId = kindId
            mKindIdFirst = kindIdFirst
            showSubLoading()
            search()
        }

        // Reset clears only the category filter. Level, region and keyword stay as they are.
        cateView.findViewById<View>(R.id.tv_reset).click{
            catPop.dismiss()
            mKindId = 0
            mKindIdFirst = 0
            showSubLoading()
            search()
        }
        // Runs however the popup closes, whether by confirm, reset or an outside tap. It clears
        // the flags on both category levels and restores the header's idle look.
        catPop.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                for (info in mCateList) {
                    info.isSelected = false
                    info.children.forEach {
                        it.isSelected = false
                    }
                }
                tv_category_str.setTextColor(Global.getColor(R.color.color_333333)!!)
                iv_category_arr.setImageResource(R.mipmap.arrow_gray_triangle_bottom)
                iv_category_rec.visibility = View.INVISIBLE
            }

        })
    }

    /**
     * Replaces the contents of mCateList in place rather than assigning a new list, because popups
     * build their adapters over this same object. This is the only option fetch that shows a toast
     * on error.
     */
    private fun getCategory(){
        OkgoNet.getInstance().get("https://api.ticket-search.example/app/common/kindList",object : HoCallback<List<SearchCateInfo>>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<List<SearchCateInfo>>) {
                (response.data as MutableList).let {
                    mCateList.clear()
                    mCateList.addAll(it)
                }
            }

            override fun onErrorResponse(err: String) {
                Global.showToast(err)

            }
        })
    }

    /**
     * Single-column level picker with the same staging pattern as the category popup. Only
     * rv_third is given an adapter here.
     */
    private fun showLevelPop(){
        tv_level_str.setTextColor(Global.getColor(R.color.color_E62326)!!)
        iv_level_arr.setImageResource(R.mipmap.arrow_red_top)
        iv_level_rec.visibility = View.VISIBLE
        // The staged id starts at the committed value, or 0, so confirming without a tap keeps the
        // current level.
        var levelId = 0
        if (mLevelId != 0){
            levelId = mLevelId
            mLevelList.find { it.id == mLevelId }?.apply {
                isSelected = true
            }
        }
        val levelView = mInflater.inflate(R.layout.pop_search_filter_confirm,null)
        val rvThird = levelView.findViewById<RecyclerView>(R.id.rv_third)
        rvThird.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        rvThird.layoutManager = LinearLayoutManager(this)
        val adapter = SearchLevelAdapter(R.layout.item_search_level, mLevelList)
        rvThird.adapter = adapter
        adapter.setOnItemClickListener { levelAdapter, view, position ->
            val info = levelAdapter.getItem(position) as SearchLevelInfo
            levelId = info.id
            levelAdapter.data.forEach { (it as SearchLevelInfo).isSelected = false }
            info.isSelected = true
            levelAdapter.notifyDataSetChanged()
        }

        // Confirm commits the staged id and searches. Reset sets the level to 0, which makes
        // search() omit levelId.
        val levelPop = showPop(levelView, ll_filter)
        levelView.findViewById<View>(R.id.tv_confirm).click{
            levelPop.dismiss()
            mLevelId = levelId
            showSubLoading()
            search()
        }

        levelView.findViewById<View>(R.id.tv_reset).click{
            levelPop.dismiss()
            mLevelId = 0
            showSubLoading()
            search()
        }
        // Clears the selection flags on the shared mLevelList and restores the header's idle
        // colour and arrow.
        levelPop.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                mLevelList.forEach {
                    it.isSelected = false
                }
                tv_level_str.setTextColor(Global.getColor(R.color.color_333333)!!)
                iv_level_arr.setImageResource(R.mipmap.arrow_gray_triangle_bottom)
                iv_level_rec.visibility = View.INVISIBLE
            }

        })
    }

    /**
     * Fills mLevelList in place. Errors are ignored, so the list stays empty and the next header
     * tap fetches again.
     */
    private fun getLevel(){
        OkgoNet.getInstance().get("https://api.ticket-search.example/app/common/levelList",object : HoCallback<List<SearchLevelInfo>>(){
            override fun handleSuccess(
                json: String,
                response: HoBaseResponse<List<SearchLevelInfo>>
            ) {
                (response.data as MutableList).let {
                    mLevelList.clear()
                    mLevelList.addAll(it)
                }
            }

            override fun onErrorResponse(err: String) {

            }
        })
    }

    /**
     * Three-column region picker. The staged province, city and county names start empty, or at
     * the committed names when set, and are written back only on confirm.
     */
    private fun showRegionPop(){
        var provinceIndex = ""
        var cityIndex = ""
        var countyIndex = ""

        //创建第二分类数据集合
        val secondIndex = mutableListOf<AreaInfo>()
        val thirdIndex = mutableListOf<AreaInfo>()
        // Preselection walks down by name: the committed province fills the city column, and the
        // committed city fills the county column. A committed city is looked up only inside the
        // committed province's cities.
        if (!TextUtils.isEmpty(mProvince)){
            provinceIndex = mProvince
            val first = mAreaList.find { it.name == mProvince }
            first?.let {
                it.isSelected = true
                secondIndex.addAll(it.childs)
                if (!TextUtils.isEmpty(mCity)){
                    cityIndex = mCity
                    val second = secondIndex.find { item -> item.name == mCity }
                    second?.apply {
                        isSelected = true
                        thirdIndex.addAll(childs)
                        if (!TextUtils.isEmpty(mCounty)){
                            countyIndex = mCounty
                            thirdIndex.find { item -> item.name == mCounty }?.apply {
                                isSelected = true
                            }
                        }
                    }

                }
            }
        }
        tv_region_str.setTextColor(Global.getColor(R.color.color_E62326)!!)
        iv_region_arr.setImageResource(R.mipmap.arrow_red_top)
        iv_region_rec.visibility = View.VISIBLE

        val regionView = mInflater.inflate(R.layout.pop_search_filter_confirm,null)
        val rvFirst = regionView.findViewById<RecyclerView>(R.id.rv_first)
        rvFirst.visibility = View.VISIBLE
        val rvSecond = regionView.findViewById<RecyclerView>(R.id.rv_second)
        rvSecond.visibility = View.VISIBLE
        val rvThird = regionView.findViewById<RecyclerView>(R.id.rv_third)
        rvFirst.layoutManager = LinearLayoutManager(this)
        rvSecond.layoutManager = LinearLayoutManager(this)
        rvThird.layoutManager = LinearLayoutManager(this)
        val adapterFirst = SearchRegionAdapter(R.layout.item_serach_region, mAreaList,0)
        val adapterSecond = SearchRegionAdapter(R.layout.item_serach_region, secondIndex,1)
        val adapterThird = SearchRegionAdapter(R.layout.item_serach_region, thirdIndex,2)
        rvFirst.adapter = adapterFirst
        rvSecond.adapter = adapterSecond
        rvThird.adapter = adapterThird
        // Shown as a drop-down under the filter bar, like the other two popups.
        val regionPop = showPop(regionView, ll_filter)
        adapterFirst.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as AreaInfo
            // Choosing a different province drops the staged city and county. The county column is
            // emptied every time because no city is picked yet, and a province with null childs
            // leaves the city column empty.
            if (provinceIndex != info.name){
                cityIndex = ""
                countyIndex = ""
            }
            provinceIndex = info.name
            adapter.data.forEach { (it as AreaInfo).isSelected = false }
            info.isSelected = true
            adapter.notifyDataSetChanged()
            secondIndex.clear()
            info.childs?.let { secondIndex.addAll(it) }
            adapterSecond.notifyDataSetChanged()
            thirdIndex.clear()
            adapterThird.notifyDataSetChanged()
        }

        adapterSecond.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as AreaInfo
            // Choosing a different city drops the staged county, then loads that city's counties
            // into the third column.
            if (cityIndex != info.name){
                countyIndex = ""
            }
            cityIndex = info.name
            adapter.data.forEach { (it as AreaInfo).isSelected = false }
            info.isSelected = true
            adapter.notifyDataSetChanged()
            thirdIndex.clear()
            info.childs?.let { thirdIndex.addAll(it) }
            adapterThird.notifyDataSetChanged()
        }
        adapterThird.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as AreaInfo
            countyIndex = info.name
            adapter.data.forEach { (it as AreaInfo).isSelected = false }
            info.isSelected = true
            adapter.notifyDataSetChanged()
        }
        // Commits all three staged names together. Confirming after only a province was tapped
        // searches with an empty city and county.
        regionView.findViewById<View>(R.id.tv_confirm).click{
            regionPop.dismiss()

            mProvince = provinceIndex
            mCity = cityIndex
            mCounty = countyIndex
            showSubLoading()
            search()
        }
        regionView.findViewById<View>(R.id.tv_reset).click{
            regionPop.dismiss()
            mProvince = ""
            mCity = ""
            mCounty = ""
            showSubLoading()
            search()
        }
        // Walks all three levels of mAreaList, using null-safe access on childs, to clear the
        // flags set by preselection and by taps.
        regionPop.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                mAreaList.forEach {
                    it.isSelected = false
                    it.childs?.forEach { second->
                        second.isSelected = false
                        second.childs?.forEach { third->
                            third.isSelected = false
                        }
                    }
                }

                tv_region_str.setTextColor(Global.getColor(R.color.color_333333)!!)
                iv_region_arr.setImageResource(R.mipmap.arrow_gray_triangle_bottom)
                iv_region_rec.visibility = View.INVISIBLE
            }

        })
    }

    /**
     * Shared popup setup: full width, content height, shown below the anchor. Being focusable and
     * touchable outside lets a tap outside close it, which also fires the dismiss listeners that
     * reset the header styling.
     */
    private fun showPop(contentView: View,anchor: View): PopupWindow{
        val pop = PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        pop.contentView = contentView
        val intColor = Global.getColor(R.color.color_E4E7EA)!!
        pop.setBackgroundDrawable(ColorDrawable(intColor))
        pop.isOutsideTouchable = true
        pop.isFocusable = true
        pop.showAsDropDown(anchor)
        return pop
    }

    /**
     * 初始化地区列表
     */
    private fun getRegion(){
        // Fills mAreaList in place. Errors are ignored, so the region header keeps showing the
        // toast and fetching again until data arrives.
        OkgoNet.getInstance().get("https://api.ticket-search.example/app/common/searchForRegions",object : HoCallback<List<AreaInfo>>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<List<AreaInfo>>) {
                val data = response.data as MutableList
                mAreaList.clear()
                mAreaList.addAll(data)
            }

            override fun onErrorResponse(err: String) {

            }
        })
    }

    /**
     * Builds the query from the committed fields. province, city, county and keyword are always
     * sent, even when empty, while the three id filters are sent only when non-zero. Example:
     * level 3 with nothing else set sends levelId=3 and empty strings for the rest.
     */
    private fun search(){
        val params = HttpParams()
        params.put("city",mCity)
        params.put("county",mCounty)
        if (mKindIdFirst != 0){
            params.put("cppClassify1Id",mKindIdFirst)
        }
        if (mKindId != 0){
            params.put("cppClassify2Id",mKindId)
        }
        params.put("keyword",mKeyword)
        if (mLevelId != 0){
            params.put("levelId",mLevelId)
        }

        params.put("province",mProvince)
        // Both callbacks close the loading dialog, since most callers call showSubLoading() before
        // this.
        OkgoNet.getInstance().get("https://api.ticket-search.example/app/common/search",params,object : HoCallback<SearchInfo>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<SearchInfo>) {
                SubLoading.closeDialog(mSubDialog)
                val info = response.data as SearchInfo?
                refreshPage(info)
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    /**
     * A null result leaves every section as it was.
     */
    private fun refreshPage(searchInfo: SearchInfo?){
        searchInfo?.let {
            // Master area: hidden when there are none, a single detail card for exactly one, and a
            // horizontal list for two or more.
            if (it.masterList.size > 0){
                fl_master.visibility = View.VISIBLE
                if (it.masterList.size > 1){

                    rl_single.visibility = View.GONE
                    rv_master.visibility = View.VISIBLE

                    // A fresh layout manager is created and the adapter reattached on each
                    // multi-master result. The data is still replaced in mMasterList first, so the
                    // adapter reads the new items.
                    val linearLayoutManager = LinearLayoutManager(this)
                    linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
                    rv_master.layoutManager = linearLayoutManager
                    mMasterList.clear()
                    mMasterList.addAll(it.masterList)
                    rv_master.adapter = mMasterAdapter
                }else{
                    //如果大师列表只有一个，使用原来的展示方式
                    rl_single.visibility = View.VISIBLE
                    rv_master.visibility = View.GONE
                    val bean = it.masterList[0]
                    bean.masterImg?.let {img->
                        Global.displayImage(img,iv_pic)
                    }

                    tv_name.text = bean.masterName
                    tv_address.text = bean.masterKind
                    tv_level.text = bean.level
                    tv_desc.text = "查看详情》"

                    // Rebinds the card click on each refresh so that it opens the master currently
                    // shown.
                    rl_single.click {
                        val intent = Intent(this, NewMasterDetailActivity::class.java)
                        intent.putExtra("MASTER_ID", bean.masterId)
                        startActivity(intent)
                    }
                }

            }else{
                fl_master.visibility = View.GONE
            }

            // Goods and news lists are cleared and refilled in place, because their adapters were
            // built over these same lists in binds().
            mGoodData.clear()
            mGoodData.addAll(it.commodityList)
            mGoodAdapter.notifyDataSetChanged()

            mNewsData.clear()
            mNewsData.addAll(it.newsList)
            // The "more news" link appears only when this page returns at least 8 news items. For
            // example, 7 items hide it and 8 show it.
            if (mNewsData.size < 8){
                rl_more_news.visibility = View.GONE
            }else{
                rl_more_news.visibility = View.VISIBLE
            }
            mNewsAdapter.notifyDataSetChanged()
        }


    }

}
