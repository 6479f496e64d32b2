/*
 * Drives paged list loading for fragments whose layout holds a SmartRefreshLayout with id
 * refreshLayout. getDataByRefresh and getDataByLoadMore set pageNum and loadStatus and then call
 * the subclass's loadData. loadDataRxFunGet and loadDataRxFunPost wrap an OkgoNet callback in an
 * Observable and send its data to one shared observer. That observer reads pageNum and loadStatus
 * to decide whether to clear, fill or mark the list empty, then settles the layout's refresh,
 * load-more and no-more-data state.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.base

import android.util.Log

import com.lzy.okgo.model.HttpParams
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback1
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.BaseInfo
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import m.base.view.fragment.BaseFragment

abstract class BaseRefreshItemFragment : BaseFragment() {
    /**
     * pageNum starts at 1, and pageNum * pageSize is compared with the response total to decide
     * when paging ends.
     */
    var pageNum = 1
    var pageSize = 10
    /**
     * Records which entry point started the current request; the observer reads it to clear data
     * on success or roll back pageNum on failure.
     */
    var loadStatus = LoadStatus.REFRESH

    //    加载更多
    fun getDataByLoadMore(showDialog: Boolean) {
        if (showDialog) showSubLoading()
        // The page is advanced before the request, and onError takes it back so a failed load-more
        // retries the same page.
        pageNum += 1
        loadStatus = LoadStatus.LOADMORE
        loadData()
    }

    // 重新拉取数据
    fun getDataByRefresh(showDialog: Boolean) {
        if (showDialog) showSubLoading()
        // The list is cleared only when the response arrives, so a failed refresh keeps the
        // existing rows.
        pageNum = 1
        loadStatus = LoadStatus.REFRESH
        loadData()
    }

    //    加载数据
    abstract fun loadData()

    //清除数据
    abstract fun mDataClear()

    //    暂无数据
    abstract fun onResponseEmpty()

    //请求成功
    abstract fun <K> onResponseData(list: List<K>)

    //    其他数据
    open fun <K> otherData(k: K) {}


    enum class LoadStatus {
        REFRESH,
        LOADMORE
    }


    /**
     * Runs a GET through OkgoNet and turns the parsed response into one emission on the main
     * thread for the shared observer; a null data field becomes an error instead.
     */
    fun <K :BaseInfo<K>?> loadDataRxFunGet(url:String,httpParams: HttpParams,clazz: Class<K>){
        Observable.create(ObservableOnSubscribe<Any>{ emitter->
            OkgoNet.getInstance().get(url,httpParams,object:HoCallback1<K>(clazz){
                override fun handleSuccess(json: String, response: HoBaseResponse<K>) {
                    // Emitting only while not disposed keeps late callbacks from reaching a
                    // disposed subscription.
                    if (!emitter.isDisposed){
                        if (response.data!=null) {
                            emitter.onNext(response.data!!)
                            emitter.onComplete()
                        }else emitter.onError(Throwable("数据错误"))
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (!emitter.isDisposed) emitter.onError(Throwable(err))
                }
            })
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycleWithDestroy())
            .subscribe(observer)

    }

    /**
     * One observer instance serves every request from this fragment, and onSubscribe keeps no
     * Disposable.
     */
    val observer : Observer<Any> = object : Observer<Any> {
        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: Any) {
            Log.e("xx", "onNext")
            mSubDialog?.dismiss()
            if(loadStatus == LoadStatus.REFRESH) mDataClear()
            val info  = t as BaseInfo<*>
            // Only an empty first page counts as empty; an empty later page still goes through
            // otherData and onResponseData.
            if (pageNum == 1 && info.list.isEmpty()) {
                onResponseEmpty()
            } else {
                otherData(info)
                onResponseData(info.list)
            }
            // With pageNum 3, pageSize 10 and total 25, 30 >= 25 marks no more data; with total
            // 35, load more is enabled and that mark is cleared.
            if (pageNum * pageSize >= info.total) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                    ?.setNoMoreData(true)
            } else {
                (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    ?.setEnableLoadMore(true)
                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.resetNoMoreData()
            }
            // Both finish calls run on every success, since the observer does not check which
            // gesture is pending.
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh(true)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore(true)

        }
        override fun onError(e: Throwable) {
            // Undoes the increment made in getDataByLoadMore.
            if (loadStatus == LoadStatus.LOADMORE) pageNum -= 1
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                ?.finishRefresh(false)
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                ?.finishLoadMore(false)
            mSubDialog?.dismiss()
            // Shows the error text from the server callback, or the data-error text when data was
            // null.
            Global.showToast(e.localizedMessage)
        }
        override fun onComplete() {
        }
    }
    /**
     * Same flow as loadDataRxFunGet, but the request is sent as a POST.
     */
    fun <K :BaseInfo<K>?> loadDataRxFunPost(url:String,httpParams: HttpParams,clazz: Class<K>){
        Observable.create(ObservableOnSubscribe<Any>{ emitter->
            OkgoNet.getInstance().post(url,httpParams,object:HoCallback1<K>(clazz){
                override fun handleSuccess(json: String, response: HoBaseResponse<K>) {
                    if (!emitter.isDisposed){
                        if (response.data!=null) {
                            emitter.onNext(response.data!!)
                            emitter.onComplete()
                        }else emitter.onError(Throwable("数据错误"))
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (!emitter.isDisposed) emitter.onError(Throwable(err))
                }
            })
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycleWithDestroy())
            .subscribe(observer)

    }

}
