/*
 * Holds the ticket description repository in a view model that is scoped to the given activity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class TicketDescViewModel(private val repo: TicketDescDataSourceRepository) : BaseViewModel() {
    companion object {
        fun instance(
            activity: FragmentActivity,
            repo: TicketDescDataSourceRepository
        ): TicketDescViewModel {
            // A custom factory is needed because the constructor takes repo.
            return ViewModelProviders.of(activity, TicketDescViewModelFactory(repo)).get(
                TicketDescViewModel::class.java
            )
        }
    }
}
