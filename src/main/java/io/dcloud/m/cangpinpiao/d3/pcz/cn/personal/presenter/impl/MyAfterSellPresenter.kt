/*
 * Loads two paged after-sale lists by POST, 20 items per page, and forwards each result to the
 * MyAfterSellView. getFirstList reads the after-sale applications and getDeductionList reads the
 * deduction list. The caller passes only the page number. Each callback checks the held view
 * first, so nothing reaches a view after destroyView has cleared it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.DASListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstAfterSaleInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IMyAfterSellPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MyAfterSellView

/**
 * @名称：售后实现任务集合
 */
class MyAfterSellPresenter : IMyAfterSellPresenter {

    /**
     * Cleared by destroyView; every callback tests it before use.
     */
    private var mView: MyAfterSellView?

    //每页长度
    private val PAGE_SIZE = 20

    constructor(mView: MyAfterSellView?) {
        this.mView = mView
    }


    /**
     * 获取申请售后列表
     */
    override fun getFirstList(pageNum: Int) {
        // pageNum comes from the caller; pageSize is always the class constant 20.
        val params = HttpParams()
        params.put("pageNum", pageNum)
        params.put("pageSize", PAGE_SIZE)
        OkgoNet.getInstance().post("https://api.shop.example/app/appOrderAfterSale/getAppOrderAfterSaleList", params, object : HoCallback<ListInfo<FirstAfterSaleInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<FirstAfterSaleInfo>>) {
                val info = response.data as ListInfo<FirstAfterSaleInfo>
                if (mView != null) {
                    mView!!.onAfterSaleListResponse(info)
                }

            }

            override fun onErrorResponse(err: String) {

            }
        })
    }


    /**
     * 获取售后抵扣列表
     */
    override fun getDeductionList(pageNum: Int) {
        // Same paging parameters as getFirstList, sent to the deduction endpoint.
        val params = HttpParams()
        params.put("pageNum", pageNum)
        params.put("pageSize", PAGE_SIZE)
        OkgoNet.getInstance().post("https://api.shop.example/app/order/use/orderAfterSaleList", params, object : HoCallback<ListInfo<DASListInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<DASListInfo>>) {
                val info = response.data as ListInfo<DASListInfo>
                if (mView != null) {
                    mView!!.onDeductionASList(info)
                }
            }

            // Unlike getFirstList, a failure is passed to the view, so it can ask for a page again.
            override fun onErrorResponse(err: String) {
                // The safe call skips the notification once destroyView has run.
                mView?.onDeductionASFail()
            }
        })
    }

    /**
     * 销毁mview
     */
    override fun destroyView() {
        // Clears the reference only; requests still in flight are not cancelled here.
        if (mView != null) {
            mView = null
        }
    }

}
