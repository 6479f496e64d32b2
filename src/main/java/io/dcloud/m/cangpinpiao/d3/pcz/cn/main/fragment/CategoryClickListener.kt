/*
 * Handles a click by loading the category list and showing it in the fragment's category popup.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View
import io.reactivex.Observable

class CategoryClickListener(var fragment: SearchItemFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // concat calls the presenter only if the local source completes without a value, so cached
        // categories skip the request.
        var catObservable = Observable.concat(
            fragment.getLocalCateGoryList(),
            fragment.mPresenter.getCateGoryList().map(CategoryListMapper(this))
        )
        catObservable.firstElement().compose(fragment.bindToLifecycleWithDestroy()).subscribe(CategoryObserver(this))
    }
}
