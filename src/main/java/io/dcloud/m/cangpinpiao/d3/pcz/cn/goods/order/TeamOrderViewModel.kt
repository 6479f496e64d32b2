/*
 * ViewModel for team orders with no state of its own, scoped to an activity through instance().
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class TeamOrderViewModel : BaseViewModel() {



    companion object {

        /**
         * The factory is only used when the activity holds no instance yet.
         */
        fun instance(activity: FragmentActivity): TeamOrderViewModel {
            return ViewModelProviders.of(activity, TeamOrderViewModelFactory())[TeamOrderViewModel::class.java]
        }

    }

}
