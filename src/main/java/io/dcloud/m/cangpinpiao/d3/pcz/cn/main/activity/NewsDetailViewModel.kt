/*
 * Holds the news-detail repository. instance() returns the model scoped to the given activity
 * through ViewModelProviders, using NewsDetailViewModelFactory built with the repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class NewsDetailViewModel (private val repo : NewsDetailDataSourceRepository) : BaseViewModel() {

    companion object{
        fun instance(activity : FragmentActivity, repo: NewsDetailDataSourceRepository) : NewsDetailViewModel{
            // ViewModelProviders uses the factory only when the activity has no instance yet;
            // otherwise the existing model comes back.
            val viewModel = ViewModelProviders.of(activity,NewsDetailViewModelFactory(repo)).get(NewsDetailViewModel::class.java)
            return viewModel
        }
    }

}
