/*
 * A view model with no state of its own; `instance` fetches it through ViewModelProviders and
 * PublishSuccessfulViewModelFactory, scoped to the given activity, so calls within one activity
 * share one object.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class PublishSuccessfulViewModel : BaseViewModel() {
    companion object {
        fun instance(activity: FragmentActivity): PublishSuccessfulViewModel {
            return ViewModelProviders.of(activity, PublishSuccessfulViewModelFactory()).get(PublishSuccessfulViewModel::class.java)
        }
    }
}
