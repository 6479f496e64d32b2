/*
 * Keeps first-order-list state in an activity-scoped ViewModel. instance creates it through the
 * factory only once per activity and otherwise returns the cached object, so it outlives
 * configuration changes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstOrderListInfo
import io.reactivex.subjects.BehaviorSubject

import m.base.viewmodel.BaseViewModel

class FirstOrderListViewModel(
    private val repo: FirstOrderListDataSourceRepository
) : BaseViewModel() {
    /**
     * Replays the latest FirstOrderListInfo to each new subscriber and stays empty until the first
     * value is pushed.
     */
    val orderListSubject: BehaviorSubject<FirstOrderListInfo> = BehaviorSubject.create()

    companion object {
        fun instance(activity: FragmentActivity, repo: FirstOrderListDataSourceRepository): FirstOrderListViewModel {
            return ViewModelProviders.of(activity, FirstOrderListViewModelFactory(repo))
                .get(FirstOrderListViewModel::class.java)
        }
    }
}
