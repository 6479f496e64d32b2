/*
 * Holds the protocol screen's repository in a ViewModel. instance builds it through
 * MyProtocolViewModelFactory and ViewModelProviders, so later calls for the same activity return
 * the existing ViewModel.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class MyProtocolViewModel(private val repo: MyProtocolDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity, repo: MyProtocolDataSourceRepository): MyProtocolViewModel {
            val factory = MyProtocolViewModelFactory(repo)
            return ViewModelProviders.of(activity, factory).get(MyProtocolViewModel::class.java)
        }
    }
}
