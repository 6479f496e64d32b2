/*
 * ViewModel for single orders with no state of its own, scoped to an activity through instance().
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class SingleOrderViewModel constructor() : BaseViewModel() {



    companion object {

        /**
         * Repeated calls with the same activity return the same instance.
         */
        fun instance(activity: FragmentActivity): SingleOrderViewModel {
            return ViewModelProviders.of(activity, SingleOrderViewModelFactory())[SingleOrderViewModel::class.java]
        }

    }

}
