/*
 * Holds the detail screen's repository inside a ViewModel. instance obtains the model from
 * ViewModelProviders, scoped to the given activity and built by PickOrderDetailViewModelFactory
 * from repo. A repeat call on the same activity returns the cached model, which keeps its first
 * repo.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class PickOrderDetailViewModel(//声明的仓库类
    private val repo: PickOrderDetailDataSourceRepository
) : BaseViewModel() {
    companion object {
        fun instance(
            activity: FragmentActivity,
            repo: PickOrderDetailDataSourceRepository
        ): PickOrderDetailViewModel {
            return ViewModelProviders.of(
                activity,
                PickOrderDetailViewModelFactory(repo)
            ).get(
                PickOrderDetailViewModel::class.java
            )
        }
    }
}
