/*
 * ViewModel that holds a ConfirmConvertDataSourceRepository and is created per activity through
 * ConfirmConvertViewModelFactory.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class ConfirmConvertViewModel(
    private val repo: ConfirmConvertDataSourceRepository
) : BaseViewModel() {
    companion object {
        fun instance(
            activity: FragmentActivity,
            repo: ConfirmConvertDataSourceRepository
        ): ConfirmConvertViewModel {
            // A later call with the same activity returns the stored instance, so the repo passed
            // on that call goes unused.
            return ViewModelProviders.of(
                activity,
                ConfirmConvertViewModelFactory(repo)
            )[ConfirmConvertViewModel::class.java]
        }
    }
}
