/*
 * Sends the search text as the "searchInput" parameter in a POST to the order-list endpoint, and
 * pushes the data of each successful response into orderListSubject. Callers get the model through
 * instance, which ties it to the activity, then subscribe to the subject.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstOrderListInfo
import io.reactivex.subjects.BehaviorSubject
import m.base.viewmodel.BaseViewModel

class SearchViewModel(private val repo: SearchDataSourceRepository) : BaseViewModel() {
    /**
     * Replays the latest result to each new subscriber; it emits nothing until a search succeeds,
     * and each later success replaces the held value.
     */
    val orderListSubject = BehaviorSubject.create<FirstOrderListInfo>()

    fun search(searchInput: String) {
         val params =  HttpParams()
       params.put("searchInput", searchInput)
       OkgoNet.instance.post("https://api.example/app/order/listFirstOrder/", params,object : HoCallback<FirstOrderListInfo>(){
            override fun onErrorResponse(err: String) {
            }

            override fun handleSuccess(json: String, response: HoBaseResponse<FirstOrderListInfo>) {
                val listInfo = response.data as FirstOrderListInfo
                orderListSubject.onNext(listInfo)
            }

        })
    }

    companion object {
        fun instance(activity: FragmentActivity, repo: SearchDataSourceRepository): SearchViewModel {
            // ViewModelProviders keeps one model per activity, so the factory, and with it repo,
            // is used only the first time; later calls return that same instance.
            return ViewModelProviders.of(activity, SearchViewModelFactory(repo)).get(SearchViewModel::class.java)
        }
    }
}
