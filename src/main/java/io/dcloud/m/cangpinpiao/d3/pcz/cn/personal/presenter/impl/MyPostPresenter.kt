/*
 * Backs the "my posts" screen: it reads two paged lists by GET and cancels a post by POST, passing
 * each outcome to the MyPostView. Unlike the other presenters here, the caller supplies the page
 * size, and for cancelPost also the endpoint. Every callback returns a success flag and a message.
 * On failure the data is null, so the view always gets exactly one answer per reply. destroyView
 * clears the view, and later replies are then dropped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyPostBuyInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyPublishEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IMyPostPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MyPostView

/**
 * @名称：我的发布
 */
class MyPostPresenter : IMyPostPresenter {
    private var mView: MyPostView?

    constructor(mView: MyPostView?) {
        this.mView = mView
    }


    /**
     * type, page and pageSize are sent as given; for example type 1, page 2, pageSize 10 asks for
     * the second page of ten items of that type.
     */
    override fun getMyPublishData(type: Int, page: Int, pageSize: Int) {
        val params = HttpParams()
        params.put("type", type)
        params.put("pageNum", page)
        params.put("pageSize", pageSize)
        OkgoNet.getInstance().get("https://api.shop.example/app/appCommodityApplyCirculate/commodityApplycirculateList", params, object : HoCallback<MyPublishEntity>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<MyPublishEntity>) {
                if (mView != null) {
                    mView!!.onListResponse(true, response.data, response.msg)
                }

            }

            override fun onErrorResponse(err: String) {
                if (mView != null) {
                    mView!!.onListResponse(false, null, err)
                }
            }
        })
    }

    /**
     * Same paging scheme as getMyPublishData but with no type, and the reply comes back as a
     * ListInfo.
     */
    override fun getMyPostBuyList(pageNum: Int, pageSize: Int) {
        val params = HttpParams()
        params.put("pageNum", pageNum)
        params.put("pageSize", pageSize)
        OkgoNet.getInstance().get("https://api.shop.example/app/appCommodityApplyCirculate/getCommodityApplycirculateList", params, object : HoCallback<ListInfo<MyPostBuyInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<MyPostBuyInfo>>) {
                if (mView != null) {
                    mView!!.onBuyListResponse(true, response.data, response.msg)
                }
            }

            override fun onErrorResponse(err: String) {
                if (mView != null) {
                    mView!!.onBuyListResponse(false, null, err)
                }
            }
        })

    }


    /**
     * The endpoint is a parameter, so one method serves any cancel API that takes applyId.
     * position only travels through the callback back to onCancelResponse.
     */
    override fun cancelPost(api: String, applyId: Int, position: Int) {
        val params = HttpParams()
        params.put("applyId", applyId)
        OkgoNet.getInstance().post(api, params, object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                if (mView != null) {
                    mView!!.onCancelResponse(true, response.msg, position)
                }
            }

            override fun onErrorResponse(err: String) {
                if (mView != null) {
                    mView!!.onCancelResponse(false, err, position)
                }
            }

        })

    }


    /**
     * 销毁mview
     */
    override fun destroyView() {
        // Drops the view reference; pending cancel or list replies then do nothing.
        if (mView != null) {
            mView = null
        }
    }
}
