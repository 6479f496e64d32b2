/*
 * Keeps the for-sale repository in a ViewModel scoped to a fragment.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

/**
 * [ForSaleDataSourceRepository] 数据仓库
 */
class ForSaleViewModel(private val repo: ForSaleDataSourceRepository) : BaseViewModel() {

    companion object {
        /**
         * The factory passes repo to the constructor, and the provider returns the same instance
         * for the same fragment.
         */
        fun instance(fragment: Fragment, repo: ForSaleDataSourceRepository): ForSaleViewModel =
            ViewModelProviders.of(fragment, ForSaleViewModelFactory(repo))[ForSaleViewModel::class.java]
    }
}
