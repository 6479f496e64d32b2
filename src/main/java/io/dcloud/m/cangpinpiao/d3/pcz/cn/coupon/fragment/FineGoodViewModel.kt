/*
 * ViewModel that holds a FineGoodDataSourceRepository; instance fetches it scoped to a given
 * fragment.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class FineGoodViewModel(private val repo: FineGoodDataSourceRepository) : BaseViewModel() {
    companion object {
        /**
         * The factory builds the model from repo only when the fragment has none yet; otherwise
         * the existing instance is returned.
         */
        fun instance(fragment: Fragment, repo: FineGoodDataSourceRepository): FineGoodViewModel =
            ViewModelProviders.of(fragment, FineGoodViewModelFactory(repo)).get(
                FineGoodViewModel::class.java
            )
    }
}
