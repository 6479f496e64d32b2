/*
 * Submits an order comment and loads the comment snapshots of an order, passing both results to an
 * attached view. submitComment posts a JSON string built by the caller. It reports a success flag,
 * a message and a LIkeResult to onSubmitResponse; the LIkeResult is null on error. getList sends
 * orderId as form parameters and reports the list, or null on error, to onListResponse. Every
 * callback checks mView first. destroyView clears mView, so responses that arrive after teardown
 * are dropped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.presenter.impl

import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.CommentInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.presenter.interf.IDeductionCommentPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.view.DeductionCommentView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult

class DeductionCommentPresenter(private var mView: DeductionCommentView?) : IDeductionCommentPresenter {

    override fun submitComment(json: String) {
        OkgoNet.getInstance().post("https://api.shop.example/app/order/use/saveOrderComment",
            json, object : HoCallback<LIkeResult>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<LIkeResult>) {
                if (mView != null) {
                    mView!!.onSubmitResponse(true, response.msg,response.data)
                }
            }

            override fun onErrorResponse(err: String) {
                if (mView != null) {
                    // On failure the error text takes the msg slot, so msg holds either the server
                    // message or the failure text, depending on isSuccess.
                    mView!!.onSubmitResponse(false, err,null)
                }
            }

        })
    }

    override fun getList(orderId: Int) {
        // Sends form parameters instead of a JSON body, unlike submitComment.
        val httpParams = HttpParams()
        httpParams.put("orderId", orderId)
        OkgoNet.getInstance().post("https://api.shop.example/app/order/use/selectOrderSnapshot", httpParams,
                object : HoCallback<List<CommentInfo>>() {
                    override fun onErrorResponse(err: String) {
                        if (mView != null)
                            // Passing false with null lets the view tell a failed load apart from
                            // a successful load that returned an empty list.
                            mView!!.onListResponse(false, null)
                    }

                    override fun handleSuccess(json: String, response: HoBaseResponse<List<CommentInfo>>) {
                        if (mView != null) {
                            mView!!.onListResponse(true, response.data)
                        }
                    }
                })
    }

    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }
}
