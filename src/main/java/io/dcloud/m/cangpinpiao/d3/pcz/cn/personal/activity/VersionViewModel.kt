/*
 * Holds the version repository in a view model; instance builds it through VersionViewModelFactory
 * and ViewModelProviders, so repeat calls for the same activity return the already-created
 * instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class VersionViewModel (private val repo : VersionDataSourceRepository) : BaseViewModel() {
    companion object {
        fun instance(activity: FragmentActivity, repo : VersionDataSourceRepository) : VersionViewModel{
            return ViewModelProviders.of(activity, VersionViewModelFactory(repo)
            ).get(VersionViewModel::class.java)
        }
    }
}
