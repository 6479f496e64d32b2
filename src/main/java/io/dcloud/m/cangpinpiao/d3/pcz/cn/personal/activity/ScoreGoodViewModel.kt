/*
 * Holds a ScoreGoodDataSourceRepository. The instance method gets it from ViewModelProviders,
 * scoped to the activity, so one activity reuses one object, which ScoreGoodViewModelFactory
 * builds first.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class ScoreGoodViewModel (private val repo: ScoreGoodDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity, repo: ScoreGoodDataSourceRepository): ScoreGoodViewModel {
            return ViewModelProviders.of(activity,
                    ScoreGoodViewModelFactory(repo)).get(ScoreGoodViewModel::class.java)
        }
    }
}
