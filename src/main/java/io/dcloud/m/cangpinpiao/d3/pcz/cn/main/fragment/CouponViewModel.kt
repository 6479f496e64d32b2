/*
 * Holds a coupon view model with its repository. Its instance method gets the model through
 * ViewModelProviders with CouponViewModelFactory, so a fragment reuses one instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class CouponViewModel(private val repo: CouponDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(fragment: Fragment, repo: CouponDataSourceRepository): CouponViewModel =
            ViewModelProviders.of(fragment, CouponViewModelFactory(repo)).get(CouponViewModel::class.java)
    }
}
