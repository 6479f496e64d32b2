/*
 * Holds a HelpNormalDataSourceRepository and adds nothing else; instance obtains it through
 * ViewModelProviders, scoped to the given fragment, with a HelpNormalViewModelFactory built around
 * the given repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class HelpNormalViewModel(private val repo: HelpNormalDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(fragment: Fragment, repo: HelpNormalDataSourceRepository): HelpNormalViewModel = ViewModelProviders
                .of(fragment, HelpNormalViewModelFactory(repo))
                .get(HelpNormalViewModel::class.java)
    }


}
