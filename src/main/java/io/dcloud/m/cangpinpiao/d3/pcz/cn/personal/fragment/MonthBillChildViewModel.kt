/*
 * Keeps the month bill repository in a view model scoped to a fragment. instance obtains it from
 * ViewModelProviders through a factory given that repository, so repeated calls for the same
 * fragment return one shared instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class MonthBillChildViewModel(private val repo : MonthBillChildDataSourceRepository) : BaseViewModel() {
    companion object {
        fun instance(fragment: Fragment, repo: MonthBillChildDataSourceRepository): MonthBillChildViewModel {
            return ViewModelProviders.of(fragment, MonthBillChildViewModelFactory(repo))
                    .get(MonthBillChildViewModel::class.java)
        }
    }
}
