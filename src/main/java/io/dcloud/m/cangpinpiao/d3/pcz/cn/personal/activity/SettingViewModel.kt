/*
 * Holds a SettingDataSourceRepository inside a BaseViewModel. instance asks ViewModelProviders for
 * the copy scoped to the activity and builds it through SettingViewModelFactory only when none
 * exists yet, so a repo passed on a later call is not used.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class SettingViewModel(private val repo: SettingDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity, repo: SettingDataSourceRepository): SettingViewModel {
            return ViewModelProviders.of(activity, SettingViewModelFactory(repo)).get(SettingViewModel::class.java)
        }
    }
}
