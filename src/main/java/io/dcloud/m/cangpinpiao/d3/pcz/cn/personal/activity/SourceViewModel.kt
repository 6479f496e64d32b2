/*
 * Holds a SourceDataSourceRepository inside a BaseViewModel. instance asks ViewModelProviders for
 * the copy scoped to the activity and builds it through SourceViewModelFactory only when none
 * exists yet, so a repo passed on a later call is not used.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class SourceViewModel(private val repo: SourceDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity, repo: SourceDataSourceRepository): SourceViewModel {
            return ViewModelProviders.of(activity, SourceViewModelFactory(repo)).get(SourceViewModel::class.java)
        }
    }
}
