/*
 * Holds a NewsListDataSourceRepository. Its instance function obtains the ViewModel through
 * ViewModelProviders with a NewsListViewModelFactory, so a later call for the same activity
 * returns the stored instance, and the repo passed in that call goes unused.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class NewsListViewModel(private val repo: NewsListDataSourceRepository)
    : BaseViewModel() {


    companion object {

        fun instance(activity: FragmentActivity, repo: NewsListDataSourceRepository): NewsListViewModel {

            return ViewModelProviders
                    .of(activity,
                            NewsListViewModelFactory(repo))
                    .get(NewsListViewModel::class.java)

        }

    }

}
