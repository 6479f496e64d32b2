/*
 * Receives the first category list from the click pipeline and shows it in the popup, or shows the
 * error message in a toast.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable

class CategoryObserver(var owner: CategoryClickListener) : MaybeObserver<List<SearchCateInfo>> {
    override fun onSuccess(t: List<SearchCateInfo>) {
        // The list is cast because showCatPop takes a MutableList.
        owner.fragment.showCatPop(t as MutableList<SearchCateInfo>)
    }

    override fun onError(e: Throwable) {
        Global.showToast(e.localizedMessage)
    }

    /**
     * If neither source emits a list, no popup is shown.
     */
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }

}
