/*
 * ViewModel that holds the selling repository; instance obtains it through ViewModelProviders
 * scoped to the given fragment, so repeated calls return the same instance while that scope lives.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class SellingViewModel(private val repo: SellingDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(fragment: Fragment, repo: SellingDataSourceRepository): SellingViewModel {
            return ViewModelProviders.of(fragment, SellingViewModelFactory(repo)).get(SellingViewModel::class.java)
        }
    }

}
