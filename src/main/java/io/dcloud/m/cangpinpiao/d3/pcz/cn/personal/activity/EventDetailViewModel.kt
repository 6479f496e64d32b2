/*
 * Event detail view model with no state of its own. instance returns the activity-scoped copy, and
 * the factory, with its repo, is used only when none exists yet.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

@Suppress("UNCHECKED_CAST")
class EventDetailViewModel(private val repo: EventDetailDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity,repo: EventDetailDataSourceRepository): EventDetailViewModel {
            return ViewModelProviders.of(activity, EventDetailViewModelFactory(repo)).get(EventDetailViewModel::class.java)
        }
    }


}
