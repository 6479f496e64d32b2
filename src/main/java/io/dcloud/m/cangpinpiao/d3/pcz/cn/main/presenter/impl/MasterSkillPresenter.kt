/*
 * Drives a MasterSkillView through a category tree. getFirst loads the top level, getSecond loads
 * the children of one parent, getCommend loads the kinds the user has subscribed to, and subscribe
 * posts a change to one kind. getCommend, getSecond and subscribe report a success flag to the
 * view. getFirst calls back only on success with non-null data. destroyView clears mView, and
 * every callback uses a safe call, so responses that arrive later are dropped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SkillFirstInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SkillSecondInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf.IMasterSkillPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view.MasterSkillView

class MasterSkillPresenter : IMasterSkillPresenter {

    private var mView: MasterSkillView? = null

    constructor(view: MasterSkillView?) {
        this.mView = view
    }

    /**
     * Sends no parameters; null data and errors both leave the view without a callback.
     */
    override fun getFirst() {
        OkgoNet.getInstance().get("https://api.collect.example/app/api/v5/master/CommodityKindTree",
            object : HoCallback<List<SkillFirstInfo>>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<List<SkillFirstInfo>>
                ) {
                    var data = response.data
                    if (data != null) {
                        mView?.onFirstResponse(data)
                    }
                }

                override fun onErrorResponse(err: String) {

                }
            })
    }

    override fun getCommend() {
        OkgoNet.getInstance().get("https://api.collect.example/app/api/v5/master/getMySubscribeCommodityKind",
            object : HoCallback<List<SkillSecondInfo>>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<List<SkillSecondInfo>>
                ) {
                    // Success is reported as true even when data is null, so the view must handle
                    // a null list.
                    mView?.onCommendResponse(true, response.data)
                }

                override fun onErrorResponse(err: String) {
                    mView?.onCommendResponse(false, null)
                }
            })
    }

    /**
     * Sends parentId unchanged; the view gets true with the child list, or false with null on
     * error.
     */
    override fun getSecond(parentId: Int) {
        var params = HttpParams()
        params.put("parentId", parentId)
        OkgoNet.getInstance().get("https://api.collect.example/app/api/v5/master/CommodityKindTreeChildren", params,
            object : HoCallback<List<SkillSecondInfo>>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<List<SkillSecondInfo>>
                ) {
                    mView?.onSecondResponse(true, response.data)
                }

                override fun onErrorResponse(err: String) {
                    mView?.onSecondResponse(false, null)
                }
            })
    }

    /**
     * Posts id and subscribe, and passes the same subscribe value back to the view in both
     * outcomes so it knows which change the result belongs to.
     */
    override fun subscribe(id: Int, subscribe: Int) {
        var params = HttpParams()
        params.put("id", id)
        params.put("subscribe", subscribe)
        OkgoNet.getInstance().post("https://api.collect.example/app/api/v5/master/subscribeCommodityKind", params,
            object : HoCallback<String>(true) {
                override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                    // On success the view shows the server's msg; on failure it receives the error
                    // string in the same position.
                    mView?.onSubscribeResponse(true, response.msg, subscribe)
                }

                override fun onErrorResponse(err: String) {
                    mView?.onSubscribeResponse(false, err, subscribe)
                }
            })
    }

    /**
     * After this, pending responses from any of the four requests reach no view.
     */
    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }
}
