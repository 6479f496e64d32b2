/*
 * ViewModel holding a SearchVDataSourceRepository, got through instance so that it is scoped to
 * the activity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class SearchVViewModel(private val repo:SearchVDataSourceRepository) : BaseViewModel() {
    companion object {

        /**
         * The factory runs only when the activity has no instance yet; otherwise the existing one
         * is returned and repo is ignored.
         */
        fun instance(activity : FragmentActivity, repo : SearchVDataSourceRepository): SearchVViewModel {
            return ViewModelProviders.of(activity,
                    SearchVViewModelFactory(repo)).
                    get(SearchVViewModel::class.java)
        }
    }
}
