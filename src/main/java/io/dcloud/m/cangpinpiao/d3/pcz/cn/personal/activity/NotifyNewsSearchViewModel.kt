/*
 * Wraps a search repository in a view model whose instance is scoped to the activity through
 * ViewModelProviders and a factory.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class NotifyNewsSearchViewModel(private val repo: NotifyNewsSearchDataSourceRepository) : BaseViewModel() {
    companion object {
        fun instance(
            activity: FragmentActivity,
            repo: NotifyNewsSearchDataSourceRepository
        ): NotifyNewsSearchViewModel {

            // The factory runs only on the first request; later calls reuse the stored model and
            // ignore their repo.
            return ViewModelProviders.of(activity, NotifyNewsSearchViewModelFactory(repo)).get(NotifyNewsSearchViewModel::class.java)
        }
    }

}
