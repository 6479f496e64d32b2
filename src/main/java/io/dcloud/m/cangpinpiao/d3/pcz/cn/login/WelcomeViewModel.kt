/*
 * Gives an empty view model scoped to an activity and built through WelcomeViewModelFactory;
 * repeated instance() calls on one activity return the same object.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.login

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class WelcomeViewModel : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity): WelcomeViewModel {
            return ViewModelProviders.of(activity, WelcomeViewModelFactory())
                .get(WelcomeViewModel::class.java)
        }
    }
}
