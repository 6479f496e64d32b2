/*
 * View model for the guide flow that holds its repository and adds no behaviour beyond how an
 * instance is obtained.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.splash

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class GuideViewModel constructor(private val repo: GuideDataSourceRepository) : BaseViewModel() {

    companion object {
        /**
         * Returns the activity-scoped instance, so repeated calls on the same activity give the
         * same model. The factory gets repo in case a new model must be built.
         */
        fun instance(activity: FragmentActivity, repo: GuideDataSourceRepository): GuideViewModel {
            val model = ViewModelProviders.of(activity, GuideViewModelFactory(repo)).get(GuideViewModel::class.java)
            return model
        }
    }
}
