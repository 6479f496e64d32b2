/*
 * Holds an AddressDataSourceRepository in a view model created through AddressViewModelFactory, so
 * the repository can be passed in as a constructor argument.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class AddressViewModel constructor(private val repo: AddressDataSourceRepository) : BaseViewModel() {

    companion object {

        fun instance(activity: FragmentActivity, repo: AddressDataSourceRepository): AddressViewModel {
            // ViewModelProviders returns the instance already stored for this activity, so a repo
            // passed on later calls is ignored.
            return ViewModelProviders
                    .of(activity, AddressViewModelFactory(repo))[AddressViewModel::class.java]
        }
    }
}
