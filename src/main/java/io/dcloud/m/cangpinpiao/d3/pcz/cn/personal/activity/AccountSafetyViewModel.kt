/*
 * Holds the account security view model, which keeps its repository in a constructor property.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class AccountSafetyViewModel(private val repo: AccountSafetyDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity, repo: AccountSafetyDataSourceRepository): AccountSafetyViewModel {
            // The factory lets the repository reach the constructor. The provider reuses any
            // instance already scoped to this activity.
            return ViewModelProviders.of(activity, AccountSafetyViewModelFactory(repo)).get(AccountSafetyViewModel::class.java)
        }
    }

}
