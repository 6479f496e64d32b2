/*
 * ViewModel with no state of its own; instance returns the copy held for the given activity, built
 * by OperatorViewModelFactory.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.login

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class OperatorViewModel : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity): OperatorViewModel {
            return ViewModelProviders.of(activity, OperatorViewModelFactory()).get(OperatorViewModel::class.java)
        }
    }


}
