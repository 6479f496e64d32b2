/*
 * ViewModel for the scan-result screen that holds its repository. instance() gets it through
 * ViewModelProviders with a ScanResultViewModelFactory, so repeated calls with the same activity
 * return the existing instance scoped to that activity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class ScanResultViewModel(private val repo: ScanResultDataSourceRepository) : BaseViewModel() {
    companion object {
        fun instance(activity: FragmentActivity, repo: ScanResultDataSourceRepository) =
                ViewModelProviders.of(activity, ScanResultViewModelFactory(repo)).get(ScanResultViewModel::class.java)
    }
}
