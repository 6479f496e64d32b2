/*
 * ViewModel for the forgotten-password flow. instance builds it through its factory, scoped to the
 * given activity, so repeated calls for the same activity return the same object.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.login

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class ForgetPasswordViewModel : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity): ForgetPasswordViewModel {
            return ViewModelProviders.of(activity, ForgetPasswordViewModelFactory())[ForgetPasswordViewModel::class.java]
        }
    }
}
