/*
 * Home view model that holds its repository and is obtained through instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class HomeViewModel(private val repo: HomeDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(fragment: Fragment, repo: HomeDataSourceRepository): HomeViewModel{
            // The factory runs only if this fragment has no HomeViewModel yet. Otherwise repo is
            // unused.
            val model = ViewModelProviders.of(fragment, HomeViewModelFactory(repo)).get(
                HomeViewModel::class.java)
            return model
        }
    }

}
