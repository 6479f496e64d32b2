/*
 * ViewModel for the confirmation screen that holds the repository. Its companion obtains it
 * through ViewModelProviders with a factory, scoped to the given FragmentActivity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class ConfrimDeductionOrderViewModel constructor(private val repo: ConfrimDeductionOrderDataSourceRepository) :
    BaseViewModel() {
    companion object {
        fun instance(
            activity: FragmentActivity,
            repo: ConfrimDeductionOrderDataSourceRepository
        ): ConfrimDeductionOrderViewModel {
            // The factory is used only when no instance exists yet for this activity. Later calls
            // return the existing ViewModel, and the repo passed to them is ignored.
            val factory = ConfrimDeductionOrderViewModelFactory(repo)
            return ViewModelProviders.of(activity, factory).get(ConfrimDeductionOrderViewModel::class.java)
        }
    }
}
