/*
 * Loads a column article's detail and its paged comments, and posts a new comment, passing each
 * result to the view held in mView. Each request goes through OkgoNet with its own anonymous
 * HoCallback. Detail loading and comment posting report success or failure through a boolean flag,
 * while the comment list reports only successes. The view is reached through mView?., so after
 * destroyView any late response is ignored.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommentInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SpecialArtCommentInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SpecialArticleInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.ISpecialArticlePresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.SpecialArticleView

/**
 * 专栏详情 P 层
 */
class SpecialArticlePresenter(private var mView: SpecialArticleView?) : ISpecialArticlePresenter {

    override fun getDetail(id: Int) {
        val params = HttpParams()
        params.put("id", id)
        // addReaded is always sent as -1 alongside the id.
        params.put("addReaded", -1)
        OkgoNet.getInstance().get("https://api.shop.example/app/master/getArticleDetail", params,
                object : HoCallback<SpecialArticleInfo>() {

                    override fun handleSuccess(json: String, response: HoBaseResponse<SpecialArticleInfo>) {
                        mView?.onDetailResponse(true, response.data, response.msg)
                    }

                    override fun onErrorResponse(err: String) {
                        mView?.onDetailResponse(false, null, err)
                    }

                })
    }

    override fun getComment(id: Int, pageNum: Int) {
        val params = HttpParams()
        params.put("id", id)
        params.put("pageNum", pageNum)
        // The page size is fixed at PAGE_SIZE (20), so pageNum 3 asks for comments 41 to 60 if
        // pages start at 1.
        params.put("pageSize", PAGE_SIZE)
        OkgoNet.getInstance().get("https://api.shop.example/app/master/getArticleComment", params,
                object : HoCallback<ListInfo<SpecialArtCommentInfo>>() {

                    override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<SpecialArtCommentInfo>>) {
                        mView?.onCommentListResponse(response.data)
                    }

                    // Comment list failures are dropped, so the view gets no callback.
                    override fun onErrorResponse(err: String) {}

                })
    }

    override fun comment(articleId: Int, content: String){
        val params = HttpParams()
        params.put("articleId", articleId)
        params.put("content", content)
        OkgoNet.getInstance().post("https://api.shop.example/app/master/commentArticle", params,
                object : HoCallback<CommentInfo>() {

                    override fun handleSuccess(json: String, response: HoBaseResponse<CommentInfo>) {
                        mView?.onCommentResponse(true, response.msg, response.data)
                    }

                    override fun onErrorResponse(err: String) {
                        mView?.onCommentResponse(false, err, null)
                    }

                    // When HoCallback calls dismissDialog, the view sees a failed comment with the
                    // message 未登录 and no data.
                    override fun dismissDialog() {
                        mView?.onCommentResponse(false, "未登录", null)
                    }

                })
    }

    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }

    /**
     * This property is initialized at construction like any other, so it already holds 20 before
     * any method runs, even though it is declared last.
     */
    private val PAGE_SIZE = 20

}
