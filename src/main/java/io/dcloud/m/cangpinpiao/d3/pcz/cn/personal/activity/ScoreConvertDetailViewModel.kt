/*
 * Holds a ScoreConvertDetailDataSourceRepository. The instance method asks ViewModelProviders for
 * it, scoped to the activity, so repeated calls from one activity get the same object, which
 * ScoreConvertDetailViewModelFactory builds the first time.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class ScoreConvertDetailViewModel (private val repo: ScoreConvertDetailDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity, repo: ScoreConvertDetailDataSourceRepository): ScoreConvertDetailViewModel {
            return ViewModelProviders.of(activity,
                    ScoreConvertDetailViewModelFactory(repo)).get(ScoreConvertDetailViewModel::class.java)
        }
    }
}
