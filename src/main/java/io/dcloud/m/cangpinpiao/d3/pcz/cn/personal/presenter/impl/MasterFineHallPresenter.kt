/*
 * Fetches pages of a master's shop goods as FineGoodInfo lists for MasterFineHallView. getList
 * sends the paging values and masterId through OkgoNet. The callback hands the result to the
 * nullable mView, which destroyView clears so later replies do nothing.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IMasterFineHallPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MasterFineHallView

class MasterFineHallPresenter(private var mView: MasterFineHallView?): IMasterFineHallPresenter {

    private val PAGE_SIZE = 20

    override fun getList(pageNum: Int,masterId: Int) {

        //查询大师个人商品
        val params:HttpParams= HttpParams()
        params.put("pageNum",pageNum)
        // Fixed at 20 per page; callers control only pageNum.
        params.put("pageSize",PAGE_SIZE)
        //大师Id
        params.put("masterId",masterId)
        OkgoNet.getInstance().get("https://api.shop.example/app/search/searchForMasterShop", params,
                object : HoCallback<ListInfo<FineGoodInfo>>() {
                    override fun handleSuccess(json: String, data: HoBaseResponse<ListInfo<FineGoodInfo>>) {
                        if (mView != null) {
                            // Success passes the ListInfo payload and failure passes null, so the
                            // view tells the two apart only by null.
                            mView?.onListResponse(data.data)
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        if (mView != null) {
                            mView?.onListResponse(null)
                        }
                    }
                })
    }

    /**
     * After this runs, both callbacks find mView null and skip the view.
     */
    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }


}
