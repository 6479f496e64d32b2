/*
 * Holds the evaluation-list repository. instance obtains the view model through
 * ViewModelProviders, scoped to the given activity and built by a factory that carries the
 * repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class EvaluationListViewModel(private val repo: EvaluationListDataSourceRepository) :
    BaseViewModel() {
    companion object {
        fun instance(
            activity: FragmentActivity,
            repo: EvaluationListDataSourceRepository
        ): EvaluationListViewModel {
            return ViewModelProviders.of(
                activity,
                EvaluationListViewModelFactory(repo)
            )[EvaluationListViewModel::class.java]
        }
    }

}
