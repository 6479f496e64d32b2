/*
 * View model for the order-detail screen, holding its repository; the companion creates it through
 * a factory so the repository reaches the constructor.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class DeductionOrderDetailViewModel(private val repo: DeductionOrderDetailDataSourceRepository) :
    BaseViewModel() {

    companion object {

        fun instance(
            activity: FragmentActivity,
            repo: DeductionOrderDetailDataSourceRepository
        ): DeductionOrderDetailViewModel {

            // ViewModelProviders reuses the instance already stored for this activity, so the
            // factory and repo are used only on first creation.
            val viewModel = ViewModelProviders.of(
                activity,
                DeductionOrderDetailViewModelFactory(repo)
            )
                .get(DeductionOrderDetailViewModel::class.java)
            return viewModel
        }
    }
}
