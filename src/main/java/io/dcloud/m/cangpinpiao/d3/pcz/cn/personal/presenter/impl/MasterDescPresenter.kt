/*
 * Loads a master's profile page. getDesc fetches the master's introduction, and getArticle pages
 * through that master's column articles. Each reply goes through HoCallback to the nullable mView,
 * and destroyView clears that reference so late replies are dropped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchColumnArticleV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IMasterDescPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MasterDescView

class MasterDescPresenter(private var mView: MasterDescView?) : IMasterDescPresenter {

    /**
     * Article pages request only 3 items each, fewer than the 20 used by the other list
     * presenters.
     */
    private val PAGE_SIZE = 3

    override fun getDesc(id: Int) {
        //获取大师介绍信息
        val params:HttpParams= HttpParams()
        //大师id
        params.put("id",id)
        OkgoNet.getInstance().get("https://api.shop.example/app/master/getMasterIntro", params,
                object : HoCallback<MasterDescInfo>(){
                    override fun handleSuccess(json: String, data: HoBaseResponse<MasterDescInfo>) {
                        if (mView != null) {
                            // Only the payload is passed; the view gets no success flag or
                            // message.
                            mView?.onDescResponse(data.data)
                        }
                    }

                    // Failures are dropped, so the view gets no callback when the introduction
                    // fails to load.
                    override fun onErrorResponse(err: String) {

                    }
                })
    }

    override fun getArticle(masterId: Int,pageNum: Int) {
        //搜索专栏文章
        val params:HttpParams= HttpParams()
        //当前页
        params.put("pageNum",pageNum)
        //每页条数
        params.put("pageSize",PAGE_SIZE)
        //大师id
        params.put("masterId",masterId)
        OkgoNet.getInstance().get("https://api.shop.example/app/search/searchForArticle", params,
                object : HoCallback<ListInfo<SearchColumnArticleV4Info>>() {
                    override fun handleSuccess(json: String, data: HoBaseResponse<ListInfo<SearchColumnArticleV4Info>>) {
                        if (mView != null) {
                            // On success the payload and the server message go to the view. On
                            // failure the payload is null and the error text is passed as the
                            // message.
                            mView?.onArticleResponse(true,
                                    data.data,data.msg)
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        if (mView != null) {
                            mView?.onArticleResponse(false,null,err)
                        }
                    }
                })
    }

    /**
     * Clearing mView makes every pending callback in this class skip the view.
     */
    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }

}
