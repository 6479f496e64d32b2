/*
 * Provides a view model scoped to one activity. instance builds it through a factory given the
 * repository, and ViewModelProviders returns the existing instance on later calls from the same
 * activity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class NotifyNewsResultViewModel (private val repo: NotifyNewsResultDataSourceRepository)
    : BaseViewModel() {
    companion object {
        fun instance(activity: FragmentActivity, repo: NotifyNewsResultDataSourceRepository): NotifyNewsResultViewModel {
            val vm = ViewModelProviders.of(activity, NotifyNewsResultViewModelFactory(repo)).get(NotifyNewsResultViewModel::class.java)
            return vm
        }
    }

}
