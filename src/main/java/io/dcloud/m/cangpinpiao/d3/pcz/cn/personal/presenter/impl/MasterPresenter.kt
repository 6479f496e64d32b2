/*
 * Sends the master page's requests through OkgoNet and hands each decoded result to the MasterView
 * it holds. Each public method builds its HttpParams, fires a GET or POST with an anonymous
 * HoCallback, and the callback checks mView at the moment the reply arrives. Replies that come
 * after destroyView find mView null and are dropped. The view reference is the only shared state.
 * The list and follow calls report both outcomes, so the view can tell a failure apart from a
 * missing reply.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchMasterV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterAdvInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.NationalMasterInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IMasterPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MasterView

/**
 * @名称：大师界面任务集合
 */
class MasterPresenter : IMasterPresenter {

    /**
     * Set once by the constructor and cleared by destroyView. Callbacks read it when they run, not
     * when the request is sent.
     */
    private var mView: MasterView?

    //每页长度
    private val PAGE_SIZE = 20

    constructor(mView: MasterView?) {
        this.mView = mView
    }

    /**
     * Takes no parameters; the decoded list goes to onNationMasterResponse as the server sent it.
     */
    override fun getNationalMaster() {
        OkgoNet.getInstance().get("https://api.shop.example/app/master/getNationMasterList", object : HoCallback<List<NationalMasterInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<List<NationalMasterInfo>>) {
                if (mView != null) {
                    mView!!.onNationMasterResponse(response.data)
                }
            }

            override fun onErrorResponse(err: String) {

            }
        })
    }

    override fun getAdv() {
        OkgoNet.getInstance().get("https://api.shop.example/app/master/getMasterAdPageList", object : HoCallback<List<MasterAdvInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<List<MasterAdvInfo>>) {
                if (mView != null) {
                    mView!!.onAdvResponse(response.data)
                }
            }

            override fun onErrorResponse(err: String) {

            }

        })
    }


    /**
     * Page size is fixed at 20 and type at 2, so the caller chooses only the page number. Success
     * and failure both end in onListResponse; on failure the view gets null and must handle it.
     */
    override fun getMasterList(pageNum: Int) {
        val params = HttpParams()
        params.put("pageNum", pageNum)
        params.put("pageSize", PAGE_SIZE)
        params.put("type", 2)
        OkgoNet.getInstance().get("https://api.shop.example/app/search/searchForMaster", params, object : HoCallback<ListInfo<SearchMasterV4Info>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<SearchMasterV4Info>>) {
                if (mView != null) {
                    mView!!.onListResponse(response.data)

                }
            }

            override fun onErrorResponse(err: String) {
                if (mView != null) {
                    mView!!.onListResponse(null)
                }
            }
        })
    }

    /**
     * position is not sent to the server. It is captured by the callback so the view can match the
     * reply to the row that was tapped, for example row 5 gets its result back as position 5.
     */
    override fun focusMaster(isSubscribe: Boolean, masterId: Int, position: Int) {
        val params = HttpParams()
        params.put("isSubscribe", isSubscribe)
        params.put("masterId", masterId)
        OkgoNet.getInstance().post("https://api.shop.example/app/master/subscribeMaster", params, object : HoCallback<LIkeResult>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<LIkeResult>) {
                if (mView != null) {
                    mView!!.onFocusResponse(true, response.msg, position, response.data)

                }
            }

            override fun onErrorResponse(err: String) {
                if (mView != null) {
                    mView!!.onFocusResponse(false, err, position, null)
                }
            }

            // When HoCallback calls dismissDialog, the view gets the failure form of
            // onFocusResponse, with an empty message and no data, for the same position.
            override fun dismissDialog() {
                if (mView != null) {
                    mView!!.onFocusResponse(false, "", position, null)
                }
            }
        })

    }

    /**
     * 销毁mview
     */
    override fun destroyView() {
        // Only drops the view reference; requests already sent still complete, and their callbacks
        // then skip the view.
        if (mView != null) {
            mView = null
        }
    }


}
