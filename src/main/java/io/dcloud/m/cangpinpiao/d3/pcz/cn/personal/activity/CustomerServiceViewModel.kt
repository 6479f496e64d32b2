/*
 * ViewModel that holds a CustomerServiceDataSourceRepository and is created per activity through
 * CustomerServiceViewModelFactory.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class CustomerServiceViewModel(
    private val repo: CustomerServiceDataSourceRepository
) : BaseViewModel() {
    companion object {
        fun instance(
            activity: FragmentActivity,
            repo: CustomerServiceDataSourceRepository
        ): CustomerServiceViewModel {
            // A later call with the same activity returns the stored instance, so the repo passed
            // on that call goes unused.
            return ViewModelProviders.of(
                activity,
                CustomerServiceViewModelFactory(repo)
            )[CustomerServiceViewModel::class.java]
        }
    }
}
