/*
 * View model that holds a MyDepositPickUpDataSourceRepository and only adds a way to obtain
 * itself.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class MyDepositPickUpViewModel(private val repo: MyDepositPickUpDataSourceRepository) : BaseViewModel() {

    companion object {
        /**
         * Scoped to the activity: the factory builds it once, and later calls return that instance
         * and ignore repo.
         */
        fun instance(activity: FragmentActivity, repo: MyDepositPickUpDataSourceRepository): MyDepositPickUpViewModel {
            return ViewModelProviders.of(
                activity,
                MyDepositPickUpViewModelFactory(repo)
            ).get(MyDepositPickUpViewModel::class.java)
        }
    }

}
