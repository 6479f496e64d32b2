/*
 * ViewModel for the master hall that holds a repository; it is obtained only through the
 * factory-backed instance helper.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class MasterFineHallViewModel(private val repo: MasterFineHallDataSourceRepository) : BaseViewModel() {

    companion object {
        /**
         * Uses the factory because the constructor needs repo; ViewModelProviders returns the same
         * instance for the same activity.
         */
        fun instance(activity: FragmentActivity, repo: MasterFineHallDataSourceRepository): MasterFineHallViewModel {
            return ViewModelProviders.of(activity, MasterFineHallViewModelFactory(repo)).get(
                MasterFineHallViewModel::class.java
            )
        }
    }


}
