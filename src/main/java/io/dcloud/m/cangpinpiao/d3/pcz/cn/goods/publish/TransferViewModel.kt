/*
 * A view model with no state of its own; `instance` fetches it through ViewModelProviders and
 * TransferViewModelFactory, scoped to the given activity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class TransferViewModel : BaseViewModel() {
    companion object {
        fun instance(activity: FragmentActivity): TransferViewModel {
            return ViewModelProviders.of(activity, TransferViewModelFactory()).get(TransferViewModel::class.java)
        }
    }
}
