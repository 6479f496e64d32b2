/*
 * A view model that holds the master article repository. instance asks ViewModelProviders for it,
 * scoped to the given activity, and uses MasterArticleViewModelFactory to build it. The same
 * activity therefore gets one instance, and it survives configuration changes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class MasterArticleViewModel(private val repo: MasterArticleDataSourceRepository) :
    BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity, repo: MasterArticleDataSourceRepository) =
            ViewModelProviders.of(activity, MasterArticleViewModelFactory(repo)).get(MasterArticleViewModel::class.java)
    }
}
