/*
 * Order-creation ViewModel that exposes Rx subjects for status and errors, obtained per activity
 * through instance().
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.QueryFirstOderModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.ErrMsg
import io.reactivex.subjects.BehaviorSubject

import m.base.viewmodel.BaseViewModel

class CreateOrderViewModel constructor(private val repo: CreateOrderDataSourceRepository) : BaseViewModel() {

    /**
     * Starts empty and replays its latest value to each new subscriber, as errSubject does.
     */
    val statusSubject: BehaviorSubject<QueryFirstOderModel> = BehaviorSubject.create()

    val errSubject: BehaviorSubject<ErrMsg> = BehaviorSubject.create()

    companion object {

        // Returns the activity's existing instance when there is one, so repo only reaches the
        // factory once.
        fun instance(activity: FragmentActivity, repo: CreateOrderDataSourceRepository): CreateOrderViewModel {
            return ViewModelProviders.of(activity, CreateOrderViewModelFactory(repo))[CreateOrderViewModel::class.java]
        }

    }

}
