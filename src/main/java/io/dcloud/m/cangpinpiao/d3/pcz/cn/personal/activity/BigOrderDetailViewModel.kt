/*
 * View model for the big-order detail screen that holds its repository. instance() builds it
 * through BigOrderDetailViewModelFactory, and repeated calls on the same activity return the same
 * object.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class BigOrderDetailViewModel(private val repo: BigOrderDetailDataSourceRepository) : BaseViewModel() {


    companion object {
        fun instance(activity: FragmentActivity, repo: BigOrderDetailDataSourceRepository): BigOrderDetailViewModel {
            return ViewModelProviders.of(activity, BigOrderDetailViewModelFactory(repo)).get(BigOrderDetailViewModel::class.java)
        }

    }

}
