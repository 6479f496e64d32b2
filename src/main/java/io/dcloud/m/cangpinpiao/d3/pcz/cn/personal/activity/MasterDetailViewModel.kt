/*
 * A view model for master detail that holds the repository and is obtained through the companion
 * factory, so each activity gets one scoped instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class MasterDetailViewModel(private val repo: MasterDetailDataSourceRepository) : BaseViewModel() {

    companion object {
        /**
         * ViewModelProviders returns the instance already stored for this activity, so the repo
         * passed here is only used the first time.
         */
        fun instance(
                activity: FragmentActivity,
                repo: MasterDetailDataSourceRepository
        ): MasterDetailViewModel =
                ViewModelProviders.of(activity, MasterDetailViewModelFactory(repo))
                        .get(MasterDetailViewModel::class.java)
    }

}
