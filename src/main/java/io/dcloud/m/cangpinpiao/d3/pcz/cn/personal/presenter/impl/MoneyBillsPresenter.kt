/*
 * Fetches one page of the user's money bills by POST and passes a success flag, message and list
 * to the MoneyBillsView. The caller builds the whole request body, so paging and filters are
 * decided outside this class. The view reference is checked in each callback and cleared by
 * destroyView, after which late replies are ignored.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MoneyBillsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IMoneyBillsPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MoneyBillsView

/**
 * @名称：收益实现任务集合
 */
class MoneyBillsPresenter : IMoneyBillsPresenter {
    /**
     * Public and mutable, so code outside the presenter can read or replace it.
     */
    var mView: MoneyBillsView?

    constructor(mView: MoneyBillsView?) {
        this.mView = mView
    }

    /**
     * params is forwarded unchanged; nothing is added here.
     */
    override fun getAppUserMoneyBillDTO(params: HttpParams) {
        OkgoNet.getInstance().post("https://api.shop.example/app/userBill/getAppUserMoneyBillDTO", params, object : HoCallback<ListInfo<MoneyBillsInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<MoneyBillsInfo>>) {
                if (mView != null) {
                    mView!!.onGetAppUserMoneyBillDTOResponse(true, response.msg, response.data)
                }
            }

            // On failure the view gets false, the error text and null data in a single call.
            override fun onErrorResponse(err: String) {
                if (mView != null) {
                    mView!!.onGetAppUserMoneyBillDTOResponse(false, err, null)
                }
            }
        })
    }

    /**
     * 销毁mview
     */
    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }
}
