/*
 * Holds the repository for the transfer-order detail screen and gets its instance through
 * ViewModelProviders, using a factory that passes the repository to the constructor.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class TransOrderDetailViewModel(private val repo:TransOrderDetailDataSourceRepository) : BaseViewModel() {
    companion object {
        fun instance(activity: FragmentActivity, repo: TransOrderDetailDataSourceRepository) : TransOrderDetailViewModel {
            // The provider keeps one instance per activity, so repo only takes effect when that
            // instance is first created.
            return ViewModelProviders.of(activity, TransOrderDetailViewModelFactory(repo))
                    .get(TransOrderDetailViewModel::class.java)
        }
    }
}
