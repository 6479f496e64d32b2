/*
 * View model holding a MyDataSourceRepository; instance gets it through ViewModelProviders with a
 * MyViewModelFactory, so repeated calls for the same fragment return the stored instance and the
 * factory's repo is used only when one is created.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class MyViewModel(private val repo: MyDataSourceRepository) : BaseViewModel() {



    companion object {
        fun instance(fragment: Fragment, repo: MyDataSourceRepository): MyViewModel {
            return ViewModelProviders
                .of(fragment, MyViewModelFactory(repo))
                .get(MyViewModel::class.java)
        }
    }

}
