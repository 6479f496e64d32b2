/*
 * Posts a parameter set built by the caller to the user circulate-bill endpoint and returns the
 * paged ListInfo to the view with a success flag and a message. This presenter adds no parameters
 * of its own, so paging and filters are entirely up to the caller. destroyView detaches the view
 * so that responses arriving later are dropped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CirculateBillDTOInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IProfitAndLossBillsPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.ProfitAndLossBillsView

/**
 *描述：获取用户流转账单
 **/
class ProfitAndLossBillsPresenter( var mView: ProfitAndLossBillsView?):IProfitAndLossBillsPresenter {
    override fun getAppUserCirculateBillDTO(params: HttpParams) {
        OkgoNet.getInstance().post(
            "https://api.artmarket.example/app/userBill/getAppUserCirculateBillDTO",
            params,
            object :
                HoCallback<ListInfo<CirculateBillDTOInfo>>() {

                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<ListInfo<CirculateBillDTOInfo>>
                ) {
                    // On success the server message and the data are passed on. On error the view
                    // gets the error text and null data, so it should check the flag before
                    // reading the data.
                    mView?.onGetAppUserCirculateBillDTOResponse(true, response.msg, response.data)
                }

                override fun onErrorResponse(err: String) {
                    mView?.onGetAppUserCirculateBillDTOResponse(false, err, null)
                }
            }
        )
    }

    override fun destroyView(){
        if (null!=mView){
            mView = null
        }
    }

}
