/*
 * Holds circulation detail state for an activity, built through instance with
 * CirculationViewModelFactory so that one activity reuses one ViewModel. Detail data and errors go
 * out through BehaviorSubjects.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.ErrMsg
import io.reactivex.subjects.BehaviorSubject

import m.base.viewmodel.BaseViewModel

class CirculationViewModel : BaseViewModel() {
    /**
     * A BehaviorSubject replays its latest value, so a subscriber that arrives later still gets
     * the most recent item.
     */
    val statusSubject = BehaviorSubject.create<CirculateDetailsModel.Data>()!!
    val errSubject = BehaviorSubject.create<ErrMsg>()!!

    fun getCirculateRecordDetails(recordId: Int) {
    }


    companion object {
        fun instance(activityObj: FragmentActivity): CirculationViewModel {
            return ViewModelProviders.of(
                activityObj,
                CirculationViewModelFactory()
            ).get(CirculationViewModel::class.java)

        }

    }
}
