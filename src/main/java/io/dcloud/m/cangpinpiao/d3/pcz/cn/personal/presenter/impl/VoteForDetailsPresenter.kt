/*
 * Drives a vote detail screen: it loads the vote, a page of its objects for a group and one
 * object's detail, and it posts a vote for an object. Each method sends its ids through OkgoNet
 * and reports back to mView with a success flag, the server message or error text, and the
 * payload, which is null on failure. destroyView first cancels OkGo requests tagged with this
 * presenter, then clears mView. Any callback that still fires finds mView null and does nothing.
 * mView is a public var, so callers can also replace or clear the view directly.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import android.util.Log

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.VoteDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.VoteObjectDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.VoteObjectListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IVoteForDetailsPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.VoteForDetailsView

/**
 * 投票详情 P 层
 */
class VoteForDetailsPresenter(var mView: VoteForDetailsView?) : IVoteForDetailsPresenter {

    override fun voteDetail(voteId: Long) {
        // Writes a debug log with tag xx on every detail load.
        Log.e("xx", "voteDetail")
        val params = HttpParams()
        params.put("voteId", voteId)
        OkgoNet.getInstance().get("https://api.shop.example/app/appVoteManage/voteDetail", params,
                object : HoCallback<VoteDetailInfo>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<VoteDetailInfo>) {
                        mView?.onVoteDetailResponse(true, response.msg, response.data)
                    }

                    override fun onErrorResponse(err: String) {
                        mView?.onVoteDetailResponse(false, err, null)
                    }

                })
    }

    /**
     * The caller chooses both pageNum and pageSize, and both are forwarded unchanged along with
     * groupId and voteId.
     */
    override fun voteObjectList(groupId: Long, voteId: Long, pageNum: Int, pageSize: Int) {
        val params = HttpParams()
        params.put("groupId", groupId)
        params.put("voteId", voteId)
        params.put("pageNum", pageNum)
        params.put("pageSize", pageSize)
        OkgoNet.getInstance().get("https://api.shop.example/app/appVoteManage/objectList", params,
                object : HoCallback<ListInfo<VoteObjectListInfo>>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<VoteObjectListInfo>>) {
                        mView?.onVoteObjectListResponse(true, response.msg, response.data)
                    }

                    override fun onErrorResponse(err: String) {
                        mView?.onVoteObjectListResponse(false, err, null)
                    }
                })
    }

    override fun voteObjectDetail(objectId: Long) {
        val params = HttpParams()
        params.put("objectId", objectId)
        OkgoNet.getInstance().get("https://api.shop.example/app/appVoteManage/voteObjectDetail", params,
                object : HoCallback<VoteObjectDetailInfo>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<VoteObjectDetailInfo>) {
                        mView?.onVoteObjectDetailResponse(true, response.msg, response.data)
                    }

                    override fun onErrorResponse(err: String) {
                        mView?.onVoteObjectDetailResponse(false, err, null)
                    }

                })
    }

    /**
     * Posts one vote. On success the server's map from Long to VoteResult is passed to the view as
     * is; on failure the view gets null instead.
     */
    override fun addObjectVote(objectId: Long, voteId: Long) {
        val params = HttpParams()
        params.put("objectId", objectId)
        params.put("voteId", voteId)
        OkgoNet.getInstance().post("https://api.shop.example/app/appVoteManage/addObjectVote", params,
                object : HoCallback<MutableMap<Long, VoteResult>>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<MutableMap<Long, VoteResult>>) {
                        // The payload is the vote results keyed by objectId.
                        mView?.onAddObjectVoteResponse(true, response.msg, response.data)
                    }

                    override fun onErrorResponse(err: String) {
                        mView?.onAddObjectVoteResponse(false, err, null)
                    }

                })
    }

    override fun destroyView() {
        // cancelTag(this) stops only the requests OkGo holds under this presenter as tag. Requests
        // sent under any other tag still complete and then reach the null mView.
        OkGo.getInstance().cancelTag(this)
        if (mView != null) mView = null
    }

}
