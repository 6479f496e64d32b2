/*
 * View model for the master list that holds its repository. instance obtains it through
 * ViewModelProviders with a MasterListViewModelFactory, so calls for the same activity return the
 * same object.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class MasterListViewModel(private val repo: MasterListDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity, repo: MasterListDataSourceRepository): MasterListViewModel {
            return ViewModelProviders.of(activity, MasterListViewModelFactory(repo)).get(MasterListViewModel::class.java)
        }

    }
}
