/*
 * Fetches commodity circulation records over HTTP and hands the results to subscribers through two
 * BehaviorSubjects. A caller gets the instance through instance, subscribes, and then calls
 * getCirculateRecords with its query parameters. A non-null data payload goes to statusSubject,
 * and a failure message goes to errSubject with code 1. If HawkUtils.getPersonal returns null, no
 * request is sent.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.ErrMsg
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.reactivex.subjects.BehaviorSubject
import m.base.viewmodel.BaseViewModel

class CirculateViewModel(private val repo: CirculateDataSourceRepository) : BaseViewModel() {

    companion object {
        /**
         * ViewModelProviders keeps one instance per fragment, so repo takes effect only when the
         * model is first created.
         */
        fun instance(fragment: Fragment, repo: CirculateDataSourceRepository): CirculateViewModel =
                ViewModelProviders.of(fragment, CirculateViewModelFactory(repo)).get(CirculateViewModel::class.java)
    }

    /**
     * A BehaviorSubject replays the latest value, so a late subscriber still gets the last result.
     */
    val statusSubject = BehaviorSubject.create<CirculateModel.Data>()

    val errSubject = BehaviorSubject.create<ErrMsg>()

    fun getCirculateRecords(p: HttpParams) {
        HawkUtils.getPersonal() ?: return
        OkgoNet.getInstance()
                .get("https://api.shop.example/app/appCommodityCirculateRecord/", p, object : HoCallback<CirculateModel.Data>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<CirculateModel.Data>) {
                        // When data is null, neither subject emits anything.
                        val data = response.data ?: return
                        statusSubject.onNext(data)
                    }

                    override fun onErrorResponse(err: String) {
                        errSubject.onNext(ErrMsg(err, 1))
                    }
                })
    }
}
