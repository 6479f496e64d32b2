/*
 * Lists masters for a pair of commodity kinds, optionally at a given level, and subscribes or
 * unsubscribes a master from that list. focusMaster sends the caller's isSubscribe and row
 * position back through every result path. That lets the view update the exact row without
 * tracking which request is pending. List failures are not reported to the view.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillMasterInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.ISkillDetailListPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.SkillDetailListView

class SkillDetailListPresenter(private var mView: SkillDetailListView?) : ISkillDetailListPresenter {

    override fun getList(level: Int, kindId1: Int, kindId2: Int) {
        val params = HttpParams().apply {
            // A level of -1 leaves the level key out. Both kind ids are always sent, whatever
            // their value.
            if (level != -1) {
                put("level", level)
            }
            put("kindId1", kindId1)
            put("kindId2", kindId2)
        }
        OkgoNet.getInstance().get(
            "https://api.artmarket.example/app/api/v5/master/getCommodityKindMaster",
            params,
            object : HoCallback<List<SkillMasterInfo>>() {

                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<List<SkillMasterInfo>>
                ) {
                    (response.data as MutableList<SkillMasterInfo>?)?.let {
                        // The nullable cast followed by let skips the view call when data is null.
                        // An empty list is still passed on.
                        mView?.onListResponse(it)
                    }
                }
                override fun onErrorResponse(err: String) {

                }
            }
        )
    }

    override fun focusMaster(isSubscribe: Boolean, masterId: Int, position: Int) {
        val params = HttpParams().apply {
            put("isSubscribe", isSubscribe)
            put("masterId", masterId)
        }
        OkgoNet.getInstance().post(
            "https://api.artmarket.example/app/master/subscribeMaster",
            params,
            object : HoCallback<LIkeResult>() {

                override fun handleSuccess(json: String, response: HoBaseResponse<LIkeResult>) {
                    // isSubscribe and position come from the original call and not from the
                    // response, so the view learns which row and which direction this result
                    // belongs to.
                    mView?.onFocusResponse(true, response.msg, response.data, isSubscribe, position)
                }

                override fun onErrorResponse(err: String) {
                    mView?.onFocusResponse(false, err, null, isSubscribe, position)
                }

                override fun dismissDialog() {
                    // When HoCallback invokes dismissDialog, the view is told the request failed,
                    // with the fixed message 未登录 and the same isSubscribe and position.
                    mView?.onFocusResponse(false,"未登录",null, isSubscribe, position)
                }
            }
        )
    }

    /**
     * Once the view is cleared, list and focus callbacks that arrive later do nothing.
     */
    override fun destroyView() {
        if (mView != null) mView = null
    }
}
