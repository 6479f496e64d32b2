/*
 * Holds a SearchGoodDataSourceRepository in a view model with no members of its own yet, created
 * through a factory that supplies the repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class SearchGoodViewModel(private val repo: SearchGoodDataSourceRepository) : BaseViewModel() {

    companion object {
        /**
         * ViewModelProviders hands back the instance already scoped to this activity if one
         * exists, so repo only takes effect the first time.
         */
        fun instance(activity: FragmentActivity, repo: SearchGoodDataSourceRepository): SearchGoodViewModel {
            return ViewModelProviders.of(activity, SearchGoodViewModelFactory(repo)).get(
                SearchGoodViewModel::class.java
            )
        }
    }

}
