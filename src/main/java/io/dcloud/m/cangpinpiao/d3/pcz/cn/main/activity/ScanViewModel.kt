/*
 * ViewModel for the scan screen that holds a ScanDataSourceRepository. instance() gets it through
 * ViewModelProviders with a ScanViewModelFactory, so repeated calls with one activity reuse the
 * same instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class ScanViewModel(private val repo: ScanDataSourceRepository) : BaseViewModel() {
    companion object {
        fun instance(activity: FragmentActivity, repo: ScanDataSourceRepository) =
                ViewModelProviders.of(activity, ScanViewModelFactory(repo)).get(ScanViewModel::class.java)
    }
}
