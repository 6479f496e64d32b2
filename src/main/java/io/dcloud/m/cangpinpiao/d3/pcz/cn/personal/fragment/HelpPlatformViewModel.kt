/*
 * Holds a HelpPlatformDataSourceRepository and adds nothing else; instance obtains it through
 * ViewModelProviders, scoped to the given fragment, with a HelpPlatformViewModelFactory built
 * around the given repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class HelpPlatformViewModel(private val repo: HelpPlatformDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(fragment: Fragment, repo: HelpPlatformDataSourceRepository): HelpPlatformViewModel = ViewModelProviders
                .of(fragment, HelpPlatformViewModelFactory(repo))
                .get(HelpPlatformViewModel::class.java)
    }


}
