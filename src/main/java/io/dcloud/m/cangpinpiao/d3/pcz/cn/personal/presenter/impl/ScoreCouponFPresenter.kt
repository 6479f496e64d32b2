/*
 * Lists exchangeable point coupons page by page and converts a chosen coupon by its id. List
 * results reach the view as a data and error pair, and conversion results as a flag and message
 * pair. Both operations report to the view on success and on error. destroyView drops the view,
 * and the safe calls then discard any later responses.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ScoreCouponInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IScoreCouponFPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.ScoreCouponFView

class ScoreCouponFPresenter(private var mView: ScoreCouponFView?) : IScoreCouponFPresenter {
    /**
     * Every list request uses this fixed page size; the caller only chooses the page number.
     */
    private val PAGE_SIZE = 20

    override fun getList(orderBy: Int, pageNum: Int) {
        val params = HttpParams().apply {
            // An orderBy of -1 means no ordering, and the key is left out entirely. For example,
            // getList(-1, 2) sends only pageNum=2 and pageSize=20.
            if (orderBy != -1) put("orderBy", orderBy)
            put("pageNum", pageNum)
            put("pageSize", PAGE_SIZE)
        }
        OkgoNet.getInstance()
            .get("https://api.artmarket.example/app/integralCashCoupon/list",
                params,
                object : HoCallback<ListInfo<ScoreCouponInfo>>() {

                    override fun handleSuccess(
                        json: String,
                        response: HoBaseResponse<ListInfo<ScoreCouponInfo>>
                    ) {
                        // An empty error string marks success. On error, data is null and err
                        // carries the message.
                        mView?.onListResponse(response.data, "")
                    }

                    override fun onErrorResponse(err: String) {
                        mView?.onListResponse(null, err)
                    }
                })
    }

    override fun convertCoupon(cashCouponId: Int) {
        val params = HttpParams().apply {
            put("cashCouponId", cashCouponId)
        }
        OkgoNet.getInstance()
            .post("https://api.artmarket.example/app/integralCashCoupon/saveOrUpdate", params, object :
                HoCallback<String>(true) {

                // On success the server's message is forwarded so the view can show the outcome of
                // the conversion.
                override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                    mView?.onConvertResponse(true, response.msg)
                }

                override fun onErrorResponse(err: String) {
                    mView?.onConvertResponse(false, err)
                }


            })
    }

    override fun destroyView() {
        if (null != mView) mView = null
    }
}
