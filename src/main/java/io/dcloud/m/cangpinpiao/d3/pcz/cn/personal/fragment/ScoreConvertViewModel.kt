/*
 * ViewModel holding a ScoreConvertDataSourceRepository. instance gets it through
 * ViewModelProviders with a factory built on that repository, so repeated calls for one fragment
 * return the same ViewModel.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class ScoreConvertViewModel(private val repo:ScoreConvertDataSourceRepository) : BaseViewModel(){

    companion object {

        fun instance(fragment: Fragment,repo:ScoreConvertDataSourceRepository): ScoreConvertViewModel{
            return ViewModelProviders.of(fragment,ScoreConvertViewModelFactory(repo)).get(ScoreConvertViewModel::class.java)
        }
    }
}
