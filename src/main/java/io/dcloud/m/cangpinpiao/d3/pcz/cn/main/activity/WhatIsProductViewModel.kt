/*
 * Holds the repository for this screen. instance obtains the model through ViewModelProviders,
 * scoped to the given activity. The factory builds it with the repository only the first time;
 * later calls for the same activity return the retained instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class WhatIsProductViewModel(private val repo: WhatIsProductDataSourceRepository) :
    BaseViewModel() {


    companion object {
        fun instance(
            activity: FragmentActivity,
            repo: WhatIsProductDataSourceRepository
        ) = ViewModelProviders.of(
            activity,
            WhatIsProductViewModelFactory(repo)
        ).get(WhatIsProductViewModel::class.java)
    }
}
