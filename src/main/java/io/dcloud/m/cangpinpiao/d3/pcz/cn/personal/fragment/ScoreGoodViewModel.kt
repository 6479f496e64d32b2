/*
 * ViewModel holding a ScoreGoodDataSourceRepository. instance gets it through ViewModelProviders
 * with a factory built on that repository, so one fragment reuses the same ViewModel.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class ScoreGoodViewModel(private val repo:ScoreGoodDataSourceRepository) : BaseViewModel(){

    companion object {

        fun instance(fragment: Fragment, repo:ScoreGoodDataSourceRepository): ScoreGoodViewModel{
            return ViewModelProviders.of(fragment,ScoreGoodViewModelFactory(repo)).get(ScoreGoodViewModel::class.java)
        }
    }
}
