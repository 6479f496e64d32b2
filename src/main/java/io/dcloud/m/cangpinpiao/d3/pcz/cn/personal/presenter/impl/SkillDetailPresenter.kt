/*
 * Loads the master level list and one commodity kind's detail for a skill detail screen, and posts
 * a subscribe change for that kind. Each method builds its query in HttpParams, sends it through
 * the shared OkgoNet instance and passes the typed result to mView from an anonymous HoCallback.
 * Every view call goes through mView?., so once destroyView clears the reference, responses that
 * arrive later are dropped. Only subscribe reports failures; getCat and getTop leave the view
 * untouched on error.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillMasterLevelInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.ISkillDetailPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.SkillDetailView

/**
 * 技能详情页面 P 层
 */
class SkillDetailPresenter(private var mView: SkillDetailView?) : ISkillDetailPresenter {

    override fun getCat() {
        OkgoNet.getInstance().get("https://api.shop.example/app/api/v5/master/getMasterLevel",
                object : HoCallback<List<SkillMasterLevelInfo>>() {

                    override fun handleSuccess(json: String, response: HoBaseResponse<List<SkillMasterLevelInfo>>) {
                        mView?.onCatResponse(response.data as MutableList<SkillMasterLevelInfo>)
                    }

                    // Errors are swallowed here, so the view gets no call and keeps whatever it
                    // already shows.
                    override fun onErrorResponse(err: String) {}

                })
    }

    override fun getTop(id: Int) {
        val params = HttpParams()
        params.put("id", id)
        OkgoNet.getInstance().get("https://api.shop.example/app/api/v5/master/getCommodityKindDetail", params,
                object : HoCallback<SkillDetailInfo>() {

                    override fun handleSuccess(json: String, response: HoBaseResponse<SkillDetailInfo>) {
                        mView?.onTopResponse(response.data as SkillDetailInfo)
                    }

                    override fun onErrorResponse(err: String) {}

                })
    }

    /**
     * The subscribe value is sent as given and echoed back in both callbacks, so the view receives
     * the value it asked for on success and on failure.
     */
    override fun subscribe(id: Int, subscribe: Int) {
        val params = HttpParams()
        params.put("id", id)
        params.put("subscribe", subscribe)
        OkgoNet.getInstance().post("https://api.shop.example/app/api/v5/master/subscribeCommodityKind", params,
                object : HoCallback<String>(true, object : HoCallback.DoOnNotLogin {
                    // This handler is passed to HoCallback as its DoOnNotLogin; it opens the login
                    // page through the view if the view is still attached, then returns true.
                    override fun isDoing(): Boolean {
                        mView?.toLoginPage()
                        return true
                    }
                }) {

                    override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                        mView?.onSubscribeResponse(true, response.msg, subscribe)
                    }

                    override fun onErrorResponse(err: String) {
                        mView?.onSubscribeResponse(false, err, subscribe)
                    }

                })
    }

    /**
     * After this, every pending callback's mView?. call does nothing, but requests already sent
     * are not cancelled and still complete.
     */
    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }

}
