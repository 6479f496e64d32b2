/*
 * Holds a SourceDetailDataSourceRepository inside a BaseViewModel. instance asks
 * ViewModelProviders for the copy scoped to the activity and builds it through
 * SourceDetailViewModelFactory only when none exists yet, so a repo passed on a later call is not
 * used.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class SourceDetailViewModel(private val repo: SourceDetailDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity, repo: SourceDetailDataSourceRepository): SourceDetailViewModel {
            return ViewModelProviders.of(activity, SourceDetailViewModelFactory(repo)).get(SourceDetailViewModel::class.java)
        }
    }
}
