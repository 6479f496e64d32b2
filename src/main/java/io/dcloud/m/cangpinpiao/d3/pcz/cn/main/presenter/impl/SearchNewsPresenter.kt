/*
 * Drives a news search screen, where search sends a paged, filtered query and getCategory and
 * getLevel load the option lists that the filters are picked from. Results go straight to the
 * SearchNewsView in mView through callbacks rather than Observables. Because mView is public and
 * nullable, any pending reply is silently discarded once destroyView clears it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl

import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchNewsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf.ISearchNewsPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view.SearchNewsView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

class SearchNewsPresenter(var mView: SearchNewsView?) : ISearchNewsPresenter {
    override fun destroyView() {
        if (mView!=null){
            mView = null
        }
    }

    override fun search(
        page: Int,
        city: String,
        county: String,
        cppClassify1Id: Int,
        cppClassify2Id: Int,
        keyword: String,
        levelId: Int,
        province: String
    ) {
        // Zero counts as not chosen for both classify ids and the level, so those keys are
        // omitted, while the text filters are always sent; for example, search(1, c, d, 0, 5, k,
        // 0, p) sends cppClassify2Id=5 but neither cppClassify1Id nor levelId.
        val params = HttpParams().apply {
            put("city", city)
            put("county", county)
            if (cppClassify1Id != 0) {
                put("cppClassify1Id", cppClassify1Id)
            }
            if (cppClassify2Id != 0) {
                put("cppClassify2Id", cppClassify2Id)
            }
            put("keyword", keyword)
            if (levelId != 0) {
                put("levelId", levelId)
            }
            put("province", province)
            put("pageNum", page)
            // Pages here hold 10 items, unlike the 20 used by the followed-commodity list.
            put("pageSize", 10)
        }
        OkgoNet.getInstance().get("https://api.collect.example/app/common/searchForNews",params,object : HoCallback<ListInfo<SearchNewsInfo>>(){
            override fun handleSuccess(
                json: String,
                response: HoBaseResponse<ListInfo<SearchNewsInfo>>
            ) {
                // The nullable cast lets a response without data reach the view as a success with
                // a null list, whereas on failure the error text is dropped and only false is
                // passed on.
                val info = response.data as ListInfo<SearchNewsInfo>?
                mView?.onListResponse(true,info)
            }

            override fun onErrorResponse(err: String) {
                mView?.onListResponse(false,null)
            }

        })
    }

    override fun getCategory() {
        OkgoNet.getInstance().get("https://api.collect.example/app/common/kindList",object : HoCallback<List<SearchCateInfo>>(){
            override fun handleSuccess(
                json: String,
                response: HoBaseResponse<List<SearchCateInfo>>
            ) {
                val result = response.data as MutableList<SearchCateInfo>
                mView?.onCategoryResponse(result)
            }

            override fun onErrorResponse(err: String) {

            }

        })
    }

    override fun getLevel() {
        OkgoNet.getInstance().get("https://api.collect.example/app/common/levelList",object : HoCallback<List<SearchLevelInfo>>(){
            override fun handleSuccess(
                json: String,
                response: HoBaseResponse<List<SearchLevelInfo>>
            ) {
                val result = response.data as MutableList<SearchLevelInfo>
                mView?.onLevelResponse(result)
            }

            override fun onErrorResponse(err: String) {

            }

        })
    }
}
