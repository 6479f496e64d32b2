/*
 * Serves three lookup lists for a search screen (levels, categories and regions), each as an
 * RxJava Observable that issues one OkgoNet GET when subscribed. All three methods share one
 * pattern: a non-null data list is emitted once and followed by completion, while a null list or a
 * network error becomes onError, and nothing is emitted after the subscriber has disposed. The
 * presenter keeps no view reference or state, so destroyView has nothing to release and callers
 * own the subscription lifecycle.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf.ISearchFragmentPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo
import io.reactivex.Observable

class SearchFragmentPresenter : ISearchFragmentPresenter {


    override fun destroyView() {
    }

    override fun getLevelList(): Observable<List<SearchLevelInfo>> {
        // Observable.create runs this block once per subscriber, so each subscription triggers its
        // own request and nothing is shared or cached between subscribers.
        return Observable.create<List<SearchLevelInfo>> {
            OkgoNet.getInstance().get("https://api.collect.example/app/common/levelList",object : HoCallback<List<SearchLevelInfo>>(){
                override fun handleSuccess(json: String, response: HoBaseResponse<List<SearchLevelInfo>>) {
                    // Checking isDisposed keeps a late reply from being pushed to a subscriber
                    // that has already unsubscribed.
                    if (!it.isDisposed){
                        val list = response.data
                        if (list!=null){
                            it.onNext(list)
                            it.onComplete()
                        }else{
                            // A successful response without data is still reported as an error
                            // with a fixed message, so downstream code only ever receives a
                            // non-null list.
                            it.onError(Throwable("数据错误"))
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                   if (!it.isDisposed){
                       // The error text from the request becomes the Throwable message seen by the
                       // subscriber.
                       it.onError(Throwable(err))
                   }
                }

            })
        }
    }

    override fun getCateGoryList(): Observable<List<SearchCateInfo>> {
        // Follows the same emit-once-then-complete contract as getLevelList, applied to the
        // category list.
        return Observable.create <List<SearchCateInfo>>{
            OkgoNet.getInstance().get("https://api.collect.example/app/common/kindList",object : HoCallback<List<SearchCateInfo>>(){
                override fun handleSuccess(json: String, response: HoBaseResponse<List<SearchCateInfo>>) {
                    if (!it.isDisposed){
                        val list = response.data
                        if (list!=null){
                            it.onNext(list)
                            it.onComplete()
                        }else{
                            it.onError(Throwable("数据错误"))
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (!it.isDisposed){
                        it.onError(Throwable(err))
                    }
                }

            })
        }
    }

    override fun getRegion(): Observable<List<AreaInfo>> {
        // Follows the same contract again, this time for the region list.
        return Observable.create <List<AreaInfo>>{
            OkgoNet.getInstance().get("https://api.collect.example/app/common/searchForRegions",object : HoCallback<List<AreaInfo>>(){
                override fun handleSuccess(json: String, response: HoBaseResponse<List<AreaInfo>>) {
                    if (!it.isDisposed){
                        val list = response.data
                        if (list!=null){
                            it.onNext(list)
                            it.onComplete()
                        }else{
                            it.onError(Throwable("数据错误"))
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (!it.isDisposed){
                        it.onError(Throwable(err))
                    }
                }

            })
        }
    }
}
