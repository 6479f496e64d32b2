/*
 * Takes the first level list from the click pipeline and shows the level popup, or shows a toast
 * with the error message.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable

class LevelObserver(var owner: LevelClickListener) : MaybeObserver<List<SearchLevelInfo>> {
    override fun onSuccess(t: List<SearchLevelInfo>) {
        owner.fragment.showLevelPop(t)
    }

    override fun onError(e: Throwable) {
        Global.showToast(e.localizedMessage)
    }

    /**
     * Completion with no value comes when both sources are empty, and nothing is shown.
     */
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
    }
}
