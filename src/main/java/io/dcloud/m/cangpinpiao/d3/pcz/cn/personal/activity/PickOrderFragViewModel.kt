/*
 * Holds the order list repository in a fragment-scoped ViewModel. instance builds it through
 * PickOrderFragViewModelFactory. Each fragment therefore gets its own model, and a repeat call on
 * that fragment returns the cached one.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class PickOrderFragViewModel(//声明的仓库类
    private val repo: PickOrderFragDataSourceRepository
) : BaseViewModel() {
    companion object {
        fun instance(
            fragment: Fragment,
            repo: PickOrderFragDataSourceRepository
        ): PickOrderFragViewModel {
            return ViewModelProviders.of(
                fragment,
                PickOrderFragViewModelFactory(repo)
            ).get(PickOrderFragViewModel::class.java)
        }
    }
}
