/*
 * View model that holds a replaying invoice-list subject and is obtained per activity through a
 * factory that carries the repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.InvoiceInfo
import io.reactivex.subjects.BehaviorSubject

import m.base.viewmodel.BaseViewModel

class InvoiceViewModel(private val repo: InvoiceDataSourceRepository) : BaseViewModel() {
    val invoiceListSubject: BehaviorSubject<List<InvoiceInfo>> = BehaviorSubject.create<List<InvoiceInfo>>()

    companion object {
        // ViewModelProviders scopes the view model to the activity, so later calls in the same
        // activity return the existing instance and their repo argument goes unused.
        fun instance(activity: FragmentActivity, repo: InvoiceDataSourceRepository): InvoiceViewModel {
            return ViewModelProviders.of(activity, InvoiceViewModelFactory(repo)).get(InvoiceViewModel::class.java)
        }
    }
}
