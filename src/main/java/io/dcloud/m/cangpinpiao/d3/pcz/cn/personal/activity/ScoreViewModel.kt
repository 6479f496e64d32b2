/*
 * Wraps a score repository in a ViewModel that is obtained through a factory that receives the
 * repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class ScoreViewModel(private val repo: ScoreDataSourceRepository) :
    BaseViewModel() {

    companion object {
        /**
         * ViewModelProviders returns any instance already held for this activity, so a repo passed
         * on a later call is ignored.
         */
        fun instance(activity: FragmentActivity, repo: ScoreDataSourceRepository): ScoreViewModel {
            return ViewModelProviders
                .of(activity, ScoreViewModelFactory(repo))
                .get(ScoreViewModel::class.java)
        }
    }

}
