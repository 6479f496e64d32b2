/*
 * View model built on the master repository. instance() gets it from ViewModelProviders with a
 * factory, so the repository reaches the constructor and the instance is scoped to the fragment.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class MasterViewModel(private val repo: MasterDataSourceRepository) : BaseViewModel() {

    companion object {

        fun instance(fragment: Fragment, repo: MasterDataSourceRepository): MasterViewModel {

            return ViewModelProviders.of(fragment, MasterViewModelFactory(repo)).get(MasterViewModel::class.java)
        }
    }
}
