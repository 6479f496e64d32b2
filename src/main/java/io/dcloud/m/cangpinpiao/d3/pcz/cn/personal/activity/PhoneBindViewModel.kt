/*
 * ViewModel holding the phone-bind repository. It is reached through instance(), which gets it
 * from ViewModelProviders scoped to the activity and built by PhoneBindViewModelFactory.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class PhoneBindViewModel(private val repo: PhoneBindDataSourceRepository) : BaseViewModel(
        
) {

    companion object {
        /**
         * Later calls on the same activity return the existing ViewModel, so a repo passed after
         * the first call is not used.
         */
        fun instance(activity: FragmentActivity, repo: PhoneBindDataSourceRepository): PhoneBindViewModel {
            return ViewModelProviders.of(
                    activity,
                    PhoneBindViewModelFactory(repo)
            )[PhoneBindViewModel::class.java]
        }
    }


}
