/*
 * Ticket detail state shared within an activity: instance gets or creates the ViewModel through
 * TicketDetailsViewModelFactory, and callers observe its two BehaviorSubjects.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.TicketDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.ErrMsg
import io.reactivex.subjects.BehaviorSubject

import m.base.viewmodel.BaseViewModel

class TicketDetailsViewModel : BaseViewModel() {


    /**
     * Replays the most recent ticket details to each new subscriber.
     */
    val statusSubject = BehaviorSubject.create<TicketDetailsModel>()!!


    val errSubject = BehaviorSubject.create<ErrMsg>()!!


    companion object {
        fun instance(activityObj: FragmentActivity): TicketDetailsViewModel {
            return ViewModelProviders.of(
                activityObj,
                TicketDetailsViewModelFactory()
            ).get(TicketDetailsViewModel::class.java)
        }
    }


}
