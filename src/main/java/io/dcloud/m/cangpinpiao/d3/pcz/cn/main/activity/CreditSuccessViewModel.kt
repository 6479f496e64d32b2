/*
 * Holds a CreditSuccessDataSourceRepository. instance fetches the view model through
 * ViewModelProviders with a CreditSuccessViewModelFactory, so repeated calls for the same activity
 * return the same stored instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class CreditSuccessViewModel (
    private val repo: CreditSuccessDataSourceRepository
) : BaseViewModel() {
    companion object {
        fun instance(activity: FragmentActivity, repo: CreditSuccessDataSourceRepository): CreditSuccessViewModel {
            return ViewModelProviders.of(activity, CreditSuccessViewModelFactory(repo))[CreditSuccessViewModel::class.java]
        }
    }
}
