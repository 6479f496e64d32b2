/*
 * Wraps a news repository in a view model scoped to the activity through ViewModelProviders and a
 * factory.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class NotifyNewsViewModel(private val repo: NotifyNewsDataSourceRepository) : BaseViewModel() {
    companion object {
        fun instance(
            activity: FragmentActivity,
            repo: NotifyNewsDataSourceRepository
        ): NotifyNewsViewModel {

            // After the first call the stored model is returned, so a different repo has no
            // effect.
            return ViewModelProviders.of(activity, NotifyNewsViewModelFactory(repo)).get(NotifyNewsViewModel::class.java)
        }
    }

}
