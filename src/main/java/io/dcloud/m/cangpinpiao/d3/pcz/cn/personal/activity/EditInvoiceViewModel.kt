/*
 * Holds invoice-editing state for an activity. instance returns one shared copy per activity,
 * built through a factory that carries the repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.reactivex.subjects.BehaviorSubject

import m.base.viewmodel.BaseViewModel

@Suppress("UNCHECKED_CAST")
class EditInvoiceViewModel(private val repo: EditInvoiceDataSourceRepository) : BaseViewModel() {
    /**
     * BehaviorSubject replays the latest save response to each new subscriber, so an observer that
     * attaches late still sees it.
     */
    val saveInvoiceSubject: BehaviorSubject<HoBaseResponse<String>> = BehaviorSubject.create()

    companion object {
        fun instance(activity: FragmentActivity, repo: EditInvoiceDataSourceRepository): EditInvoiceViewModel {
            return ViewModelProviders.of(activity, EditInvoiceViewModelFactory(repo)).get(EditInvoiceViewModel::class.java)
        }
    }


}
