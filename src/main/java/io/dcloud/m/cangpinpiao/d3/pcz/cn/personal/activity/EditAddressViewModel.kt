/*
 * Holds the edit-address repository in a BaseViewModel and builds instances scoped to an activity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class EditAddressViewModel(private val repo: EditAddressDataSourceRepository) : BaseViewModel() {

    companion object {
        /**
         * Repeated calls for one activity return the stored view model, so the repo passed in
         * reaches a new instance only on first creation.
         */
        fun instance(activity: FragmentActivity, repo: EditAddressDataSourceRepository) =
            ViewModelProviders.of(
                activity, EditAddressViewModelFactory(
                    repo
                )
            )[EditAddressViewModel::class.java]
    }
}
