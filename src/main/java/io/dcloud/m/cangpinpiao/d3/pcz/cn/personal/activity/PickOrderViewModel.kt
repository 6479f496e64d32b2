/*
 * Holds the pick order repository in an activity-scoped ViewModel. instance builds it through
 * PickOrderViewModelFactory from repo. Later calls on the same activity get the cached model,
 * which keeps its first repo.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class PickOrderViewModel(//声明的仓库类
    private val repo: PickOrderDataSourceRepository
) : BaseViewModel() {
    companion object {
        fun instance(
            activity: FragmentActivity,
            repo: PickOrderDataSourceRepository
        ): PickOrderViewModel {
            return ViewModelProviders.of(
                activity,
                PickOrderViewModelFactory(repo)
            ).get(
                PickOrderViewModel::class.java
            )
        }
    }
}
