/*
 * Handles a click by loading the level list and showing it in the fragment's level popup.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View
import io.reactivex.Observable

class LevelClickListener(var fragment: SearchItemFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The presenter is called only when the local source completes empty, so cached levels
        // skip the request.
        var levelObservable = Observable.concat(
            fragment.getLocalLevelList(),
            fragment.mPresenter.getLevelList().map(LevelListMapper(this))
        )
        levelObservable.firstElement().compose(fragment.bindToLifecycleWithDestroy()).subscribe(LevelObserver(this))
    }
}
