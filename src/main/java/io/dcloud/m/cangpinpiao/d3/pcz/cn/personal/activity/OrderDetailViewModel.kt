/*
 * Order detail ViewModel that holds the repository and defines nothing beyond instance().
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class OrderDetailViewModel(private val repo: OrderDetailDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity, repo: OrderDetailDataSourceRepository): OrderDetailViewModel {
            // ViewModelProviders keeps one instance per activity, so factory and repo matter only
            // on the first call.
            return ViewModelProviders.of(activity, OrderDetailViewModelFactory(repo))[OrderDetailViewModel::class.java]
        }
    }

}
