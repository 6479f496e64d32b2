/*
 * Help center view model that holds the repository. instance builds it through ViewModelProviders
 * and HelpCenterViewModelFactory, so the model is scoped to the given activity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class HelpCenterViewModel(private val repo: HelpCenterDataSourceRepository): BaseViewModel() {
    companion object {
        fun instance(activity: FragmentActivity, repo: HelpCenterDataSourceRepository): HelpCenterViewModel {
            // Later calls for the same activity return the stored model, so the repo passed in is
            // used only on the first creation.
            val model = ViewModelProviders.of(activity, HelpCenterViewModelFactory(repo)).get(HelpCenterViewModel::class.java)
            return model
        }
    }
}
