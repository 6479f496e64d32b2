/*
 * ViewModel wrapping a HistorySaleDataSourceRepository. instance() obtains it through
 * ViewModelProviders with HistorySaleViewModelFactory, so repeated calls for the same fragment
 * return the stored instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class HistorySaleViewModel(private val repo: HistorySaleDataSourceRepository) : BaseViewModel() {
    companion object {
        fun instance(fragment: Fragment, repo: HistorySaleDataSourceRepository): HistorySaleViewModel {
            return ViewModelProviders.of(fragment, HistorySaleViewModelFactory(repo)).get(HistorySaleViewModel::class.java)
        }
    }
}
