/*
 * View model for the deduction order screen, holding its repository; the companion creates it
 * through a factory that passes the repository in.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class DeductionOrderViewModel(private val repo: DeductionOrderDataSourceRepository) :
    BaseViewModel() {

    companion object {

        fun instance(
            activity: FragmentActivity,
            repo: DeductionOrderDataSourceRepository
        ): DeductionOrderViewModel {

            // An existing instance for this activity is returned as is, so a later repo argument
            // is not used.
            val viewModel = ViewModelProviders.of(
                activity,
                DeductionOrderViewModelFactory(repo)
            )
                .get(DeductionOrderViewModel::class.java)
            return viewModel
        }
    }
}
