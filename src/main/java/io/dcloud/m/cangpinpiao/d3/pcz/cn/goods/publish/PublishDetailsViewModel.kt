/*
 * Holds no state or logic of its own and exposes only a companion helper that gets the
 * activity-scoped instance through PublishDetailsViewModelFactory.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class PublishDetailsViewModel : BaseViewModel() {

    companion object {
        /**
         * The same activity always gets the same stored instance back, so fragments of that
         * activity share one view model.
         */
        fun instance(activity: FragmentActivity): PublishDetailsViewModel =
            ViewModelProviders.of(activity, PublishDetailsViewModelFactory())[PublishDetailsViewModel::class.java]
    }
}
