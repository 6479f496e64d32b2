/*
 * Holds the repository for the transfer-order list and gets its instance through
 * ViewModelProviders, using a factory that supplies the repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class TransOrderListViewModel(private val repo:TransOrderListDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity, repo:TransOrderListDataSourceRepository) : TransOrderListViewModel {
            // The same activity gets back the stored instance, so a later repo argument is not
            // used.
            return ViewModelProviders.of(activity, TransOrderListViewModelFactory(repo))
                    .get(TransOrderListViewModel::class.java)
        }
    }
}
