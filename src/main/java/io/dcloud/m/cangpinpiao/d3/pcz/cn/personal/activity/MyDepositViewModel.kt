/*
 * View model holding its deposit repository and two BehaviorSubjects, one carrying a list response
 * and one a fee response.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositFeeInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositListInfo
import io.reactivex.subjects.BehaviorSubject

import m.base.viewmodel.BaseViewModel

class MyDepositViewModel(private val repo: MyDepositDataSourceRepository) : BaseViewModel() {

    companion object {
        /**
         * Scoped to the activity: the factory builds it once, and later calls return that instance
         * and ignore repo.
         */
        fun instance(activity: FragmentActivity, repo: MyDepositDataSourceRepository): MyDepositViewModel {
            return ViewModelProviders.of(
                activity,
                MyDepositViewModelFactory(repo)
            ).get(MyDepositViewModel::class.java)
        }
    }

    /**
     * Replays the latest response to each new subscriber, so late observers still get the last
     * one.
     */
    val orderListSubject = BehaviorSubject.create<HoBaseResponse<MyDepositListInfo>>()
    val feeSubject = BehaviorSubject.create<HoBaseResponse<MyDepositFeeInfo>>()
}
