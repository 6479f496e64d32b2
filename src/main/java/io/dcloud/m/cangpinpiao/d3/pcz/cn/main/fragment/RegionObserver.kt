/*
 * Takes the first region list from the click pipeline and opens the region popup, or shows the
 * error message in a toast.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable

class RegionObserver(var owner: RegionClickListener) : MaybeObserver<List<AreaInfo>> {
    override fun onSuccess(t: List<AreaInfo>) {
        // The list is cast because showRegionPopupWindow takes a MutableList.
        owner.fragment.showRegionPopupWindow(t as MutableList<AreaInfo>)
    }

    override fun onError(e: Throwable) {
        Global.showToast(e.localizedMessage)
    }

    /**
     * If both sources complete without a value, no popup is shown.
     */
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }
}
