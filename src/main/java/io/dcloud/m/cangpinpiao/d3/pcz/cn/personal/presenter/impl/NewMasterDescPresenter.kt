/*
 * Loads three independent parts of a master's introduction page by the master's id: the picture
 * list, the first few articles and the intro record. Each part uses its own GET request, and the
 * success callback hands the result to the held view. The requests share only the view reference,
 * so they can be issued and can complete in any order. None of the error handlers calls the view,
 * so a failed part simply never arrives. After destroyView clears the view, responses that arrive
 * later do nothing because every callback uses a safe call.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescNewsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescPicInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.INewMasterDescPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.NewMasterDescView

/**
 * The view is a nullable var so that destroyView can detach it while requests are still in flight.
 */
class NewMasterDescPresenter(private var mView: NewMasterDescView?) : INewMasterDescPresenter {

    override fun getPic(id: Int) {
        val params = HttpParams().apply {
            put("id", id)
        }
        OkgoNet.getInstance().get(
            "https://api.artmarket.example/app/api/v5/master/getMasterIntroduceList",
            params,
            object : HoCallback<ListInfo<MasterDescPicInfo>>() {

                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<ListInfo<MasterDescPicInfo>>
                ) {
                    // The cast assumes the response carries a non-null ListInfo. Only its list
                    // field reaches the view.
                    val data = response.data as ListInfo<MasterDescPicInfo>
                    mView?.onPicResponse(data.list)
                }
                // A failed picture request leaves the view untouched, so the picture section keeps
                // whatever it showed before.
                override fun onErrorResponse(err: String) {

                }
            }
        )
    }

    override fun getNews(id: Int) {
        val params = HttpParams().apply {
            put("id", id)
            // The page number is fixed at 1 and the page size at 3, so this call only ever asks
            // for the first three articles and cannot page further.
            put("pageNum", 1)
            put("pageSize", 3)
        }
        OkgoNet.getInstance().get(
            "https://api.artmarket.example/app/api/v5/master/getMasterArticleList",
            params,
            object : HoCallback<ListInfo<MasterDescNewsInfo>>() {

                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<ListInfo<MasterDescNewsInfo>>
                ) {
                    val data = response.data as ListInfo<MasterDescNewsInfo>
                    mView?.onNewsResponse(data.list)
                }
                override fun onErrorResponse(err: String) {

                }
            }
        )
    }

    override fun getDesc(id: Int) {
        val params = HttpParams().apply {
            put("id", id)
        }
        OkgoNet.getInstance().get(
            "https://api.artmarket.example/app/master/getMasterIntro",
            params,
            object : HoCallback<MasterDescInfo>() {

                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<MasterDescInfo>
                ) {
                    // Unlike the two list calls, the data goes through without a cast or
                    // unwrapping, so the view receives the record exactly as the response holds
                    // it.
                    val data = response.data
                    mView?.onDescResponse(data)
                }
                override fun onErrorResponse(err: String) {

                }
            }
        )
    }

    /**
     * After this call, every pending callback in this presenter becomes a no-op.
     */
    override fun destroyView() {
        if (mView != null) mView = null
    }
}
