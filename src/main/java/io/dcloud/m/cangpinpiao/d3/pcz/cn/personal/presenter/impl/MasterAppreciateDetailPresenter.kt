/*
 * Drives the detail screen of a master's work. getDetail loads the work, getComment pages through
 * its comments, and comment posts a new one. likeAppreciation toggles a like on the work, and
 * focusMaster toggles a follow on its master. Each request goes through OkgoNet, and its
 * HoCallback passes the outcome to the nullable mView; destroyView clears that reference so late
 * responses are dropped. The write actions override dismissDialog as a third outcome that reports
 * failure to the view. It uses a fixed "未登录" message except in likeAppreciation. No call order is
 * enforced; the view decides which requests to issue.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterADCommentInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterAppreciateDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IMasterAppreciateDetailPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MasterAppreciateDetailView

class MasterAppreciateDetailPresenter(private var mView: MasterAppreciateDetailView?):IMasterAppreciateDetailPresenter {

    /**
     * Fixed page size for comment requests. The view only picks pageNum, so every comment request
     * sends pageSize 20.
     */
    private val PAGE_SIZE = 20
    override fun getDetail(worksId: Int) {
        //获取作品详情
        val params:HttpParams= HttpParams()
        //作品ID
        params.put("worksId",worksId)
        OkgoNet.getInstance().get("https://api.shop.example/app/master/getWorksDetail", params,
                object :HoCallback<MasterAppreciateDetailInfo>(){
                    override fun handleSuccess(json: String, data: HoBaseResponse<MasterAppreciateDetailInfo>) {
                        // On success both the payload and the server message go to the view. On
                        // failure the payload is null and the error text takes the message slot.
                        if(mView != null){
                            mView?.onDetailResponse(true,
                                    data.data,data.msg)
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        if(mView != null){
                            mView?.onDetailResponse(false,
                                    null,err)
                        }
                    }
        })
    }

    override fun getComment(worksId: Int, pageNum: Int) {
        //获取作品评论
        val params:HttpParams= HttpParams()
        //作品ID
        params.put("worksId", worksId)
        //当前页
        params.put("pageNum", pageNum)
        //每页条数
        params.put("pageSize", PAGE_SIZE)
        OkgoNet.getInstance().get("https://api.shop.example/app/master/getWorksComment", params,
                object : HoCallback<ListInfo<MasterADCommentInfo>>() {
                    override fun handleSuccess(json: String, data: HoBaseResponse<ListInfo<MasterADCommentInfo>>) {
                        if (mView != null) {
                            // Only the ListInfo payload is passed, with no success flag or
                            // message.
                            mView?.onCommentListResponse(data.data)
                        }
                    }

                    // Failures are dropped: the view receives no callback for a failed comment
                    // page.
                    override fun onErrorResponse(err: String) {

                    }
                })
    }

    override fun comment(worksId: Int, content: String) {
        //作品评论
        val params:HttpParams= HttpParams()
        //作品ID
        params.put("worksId", worksId)
        params.put("content", content)
        OkgoNet.getInstance().post("https://api.shop.example/app/master/commentWorks", params,
                object : HoCallback<LIkeResult>() {
                    override fun handleSuccess(json: String, data: HoBaseResponse<LIkeResult>) {
                        if (mView != null) {
                            // The reply is typed as LIkeResult, the same model the like and follow
                            // calls use, and its payload is passed on with the message.
                            mView?.onCommentResponse(true, data.msg, data.data)
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        if (mView != null) {
                            mView?.onCommentResponse(false, err, null)
                        }
                    }

                    // Reported to the view as a failed comment with a fixed message instead of the
                    // server error.
                    override fun dismissDialog() {
                        if (mView != null) {
                            mView?.onCommentResponse(false, "未登录", null)
                        }
                    }
                })

    }

    override fun likeAppreciation(isSubscribe: Boolean, worksId: Int) {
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
                            // isSubscribe is captured by the callback, so the view learns which
                            // direction of the toggle this reply belongs to.
                            mView?.onLikeResponse(isSubscribe, true,
                                    data.msg,data.data)
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        if(mView != null){
                            mView?.onLikeResponse(isSubscribe, false,
                                    err,null)
                        }
                    }

                    override fun dismissDialog() {
                        if(mView != null){
                            // Unlike comment and focusMaster, this path sends an empty message, so
                            // the view gets a failure with no text to show.
                            mView?.onLikeResponse(isSubscribe,
                                    false,
                                    "",
                                    null)
                        }
                    }
        })
    }

    override fun focusMaster(isSubscribe: Boolean, masterId: Int) {
        //关注大师
        val params:HttpParams= HttpParams()
        //true为关注，false为取消关注
        params.put("isSubscribe", isSubscribe)
        //大师id
        params.put("masterId", masterId)
        OkgoNet.getInstance().post("https://api.shop.example/app/master/subscribeMaster", params,
                object :HoCallback<LIkeResult>(){
                    // The follow reply mirrors the like reply: a success flag, the server message
                    // and the LIkeResult payload, with a null payload on any failure.
                    override fun handleSuccess(json: String, data: HoBaseResponse<LIkeResult>){
                        if(mView != null){
                            mView?.onFocusResponse(true, data.msg,data.data)
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        if(mView != null){
                            mView?.onFocusResponse(false, err,null)
                        }
                    }

                    override fun dismissDialog() {
                        if(mView != null){
                            mView?.onFocusResponse(false, "未登录",null)
                        }
                    }
                })
    }

    /**
     * After this, every callback in this class finds mView null and does nothing. Call it when the
     * view is torn down so the presenter stops holding the view.
     */
    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }


}
