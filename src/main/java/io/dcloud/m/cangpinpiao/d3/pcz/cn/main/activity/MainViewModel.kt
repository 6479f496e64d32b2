/*
 * ViewModel holding the main repository; instance obtains it per activity through
 * ViewModelProviders, with a MainViewModelFactory built from the given repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class MainViewModel(private val repo: MainDataSourceRepository) : BaseViewModel() {
    companion object {

        /**
         * Repeated calls for the same activity return the stored ViewModel, so a different repo
         * passed later is not used.
         */
        fun instance(activity: FragmentActivity, repo: MainDataSourceRepository): MainViewModel =
            ViewModelProviders.of(activity, MainViewModelFactory(repo)).get(MainViewModel::class.java)
    }

}
