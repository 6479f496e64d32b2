/*
 * Drives a master detail screen. It fetches the detail record and one work-or-live item by id with
 * GET requests, and posts subscribe or unsubscribe requests for the master. The detail and focus
 * calls pass a success flag to the view, so the view can tell a failed load apart from a result.
 * The first-appreciate call reports only on success. focusMaster reports through the same view
 * method from three callback paths. destroyView detaches the view so that late responses are
 * ignored.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstAppreciateInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.NewMasterDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.INewMasterDetailPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.NewMasterDetailView

class NewMasterDetailPresenter(private var mView: NewMasterDetailView?) : INewMasterDetailPresenter {

    override fun getDetail(id: Int) {
        val params = HttpParams().apply {
            put("id", id)
        }
        OkgoNet.getInstance().get(
            "https://api.artmarket.example/app/master/getMasterDetail",
            params,
            object : HoCallback<NewMasterDetailInfo>() {

                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<NewMasterDetailInfo>
                ) {
                    // On success the flag is true and the data is passed on as it is. On error the
                    // view gets false and null, so it must handle a missing record.
                    mView?.onDetailResponse(true, response.data)
                }
                override fun onErrorResponse(err: String) {
                    mView?.onDetailResponse(false, null)
                }
            }
        )
    }

    override fun focusMaster(isSubscribe: Boolean, masterId: Int) {
        val params = HttpParams().apply {
            // isSubscribe sets the direction of the change. Subscribing and unsubscribing go to
            // the same endpoint and differ only in this flag.
            put("isSubscribe", isSubscribe)
            put("masterId", masterId)
        }
        OkgoNet.getInstance().post(
            "https://api.artmarket.example/app/master/subscribeMaster",
            params,
            object : HoCallback<LIkeResult>() {

                override fun handleSuccess(json: String, response: HoBaseResponse<LIkeResult>) {
                    // The server message and the LIkeResult both go to the view, so it can show
                    // the message and update its follow state from the result.
                    mView?.onFocusResponse(true, response.msg, response.data)
                }

                override fun onErrorResponse(err: String) {
                    mView?.onFocusResponse(false, err, null)
                }

                override fun dismissDialog() {
                    // When HoCallback invokes dismissDialog, the view is told the request failed.
                    // It gets the fixed message 未登录 and no result, the same shape as an error.
                    mView?.onFocusResponse(false,"未登录",null)
                }
            }
        )
    }

    override fun getFirstAppreciate(id: Int) {
        val params = HttpParams().apply {
            put("id", id)
        }
        OkgoNet.getInstance().get(
            "https://api.artmarket.example/app/api/v5/master/getOneMasterWorkOrLive",
            params,
            object : HoCallback<FirstAppreciateInfo>() {

                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<FirstAppreciateInfo>
                ) {
                    mView?.onFirstAppreciateResponse(response.data)
                }

                // A failure here produces no view call, so the first-appreciate section stays as
                // it was.
                override fun onErrorResponse(err: String) {

                }
            }
        )
    }

    override fun destroyView() {
        if (mView != null) mView = null
    }
}
