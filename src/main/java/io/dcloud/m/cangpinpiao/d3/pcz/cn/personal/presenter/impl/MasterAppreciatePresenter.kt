/*
 * Backs a master's list of appreciated works. getList fetches pages of MasterCommodityV4Info for
 * one master, and likeAppreciation toggles the like on a single item. Replies flow from OkgoNet
 * through HoCallback to the nullable mView, which destroyView clears so responses arriving later
 * are ignored. The like reply carries the tapped item's list position back to the view so it can
 * update that row.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MasterCommodityV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IMasterAppreciatePresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MasterAppreciateView

class MasterAppreciatePresenter(private var mView: MasterAppreciateView?) : IMasterAppreciatePresenter {

    /**
     * Sent as pageSize with every list request; the caller supplies only pageNum and masterId.
     */
    private val PAGE_SIZE = 20

    override fun getList(pageNum: Int, masterId: Int) {
        //获取大师鉴赏列表
        val params:HttpParams= HttpParams()
        //当前页
        params.put("pageNum",pageNum)
        //每页条数
        params.put("pageSize",PAGE_SIZE)
        //大师id
        params.put("masterId",masterId)
        OkgoNet.getInstance().get("https://api.shop.example/app/search/searchForMasterWorks", params,
                object : HoCallback<ListInfo<MasterCommodityV4Info>>() {
                    override fun handleSuccess(json: String, data: HoBaseResponse<ListInfo<MasterCommodityV4Info>>) {
                        if (mView != null) {
                            // The ListInfo payload is passed on as-is, so a successful page and a
                            // failed one are told apart only by null.
                            mView?.onListResponse(data.data)
                        }
                    }

                    // A failed page reaches the view as a null list.
                    override fun onErrorResponse(err: String) {
                        mView?.onListResponse(null)
                    }
                })
    }

    /**
     * isSubscribe and position are captured by the callback closures. Each reply therefore names
     * the item and the toggle direction it answers, even when several likes are in flight.
     */
    override fun likeAppreciation(isSubscribe: Boolean, worksId: Int, position: Int) {
        //添加鉴赏点赞
        val params:HttpParams= HttpParams()
        //true为点赞，false为取消点赞
        params.put("isSubscribe", isSubscribe)
        //作品ID
        params.put("worksId", worksId)
        OkgoNet.getInstance().post("https://api.shop.example/app/search/likeWorks", params,
                object :HoCallback<LIkeResult>(){
                    override fun handleSuccess(json: String, data: HoBaseResponse<LIkeResult>){
                        if(mView != null){
                            mView?.onLikeResponse(isSubscribe, position, true, data.msg,data.data)
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        if(mView != null){
                            mView?.onLikeResponse(isSubscribe, position, false, err,null)
                        }
                    }

                    override fun dismissDialog() {
                        if(mView != null){
                            // A dismissDialog outcome is reported as a failed like with a fixed
                            // message, keyed to the same position.
                            mView?.onLikeResponse(isSubscribe, position, false, "未登录",null)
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
