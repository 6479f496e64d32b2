/*
 * Holds the feedback repository in an activity-scoped ViewModel. instance returns the copy cached
 * for that activity, so the factory and its repo are used only on the first call; later calls
 * ignore the repo they pass.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class FeedbackViewModel(private val repo: FeedbackDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity, repo: FeedbackDataSourceRepository): FeedbackViewModel {
            return ViewModelProviders.of(activity, FeedbackViewModelFactory(repo))
                .get(FeedbackViewModel::class.java)
        }
    }
}
