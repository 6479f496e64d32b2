/*
 * ViewModel that holds a FineHallDataSourceRepository and is obtained through the instance helper.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class FineHallViewModel(private val repo: FineHallDataSourceRepository) : BaseViewModel(){
    companion object {

        /**
         * Scoped to the fragment, so the factory runs only when no instance exists yet; later
         * calls return the same ViewModel and ignore the repo passed in.
         */
        fun instance(fragment: Fragment,repo: FineHallDataSourceRepository): FineHallViewModel {
            return ViewModelProviders.of(fragment
                ,FineHallViewModelFactory(repo))
                .get(FineHallViewModel::class.java)
        }

    }
}
