/*
 * Handles a click by loading the region list and showing it in the fragment's region popup.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View
import io.reactivex.Observable

class RegionClickListener(var fragment: SearchItemFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The presenter's getRegion runs only if the local source completes empty, so cached
        // regions skip the request.
        var regionObservable = Observable.concat(
            fragment.getLocalRegionList(),
            fragment.mPresenter.getRegion().map(RegionListMapper(this))
        )

        regionObservable.firstElement()
            .compose(fragment.bindToLifecycleWithDestroy())
            .subscribe(RegionObserver(this))
    }
}
