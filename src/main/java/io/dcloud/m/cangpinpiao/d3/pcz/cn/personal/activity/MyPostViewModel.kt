/*
 * A ViewModel holding a MyPostDataSourceRepository, created through MyPostViewModelFactory.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class MyPostViewModel(private val repo: MyPostDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity,repo : MyPostDataSourceRepository): MyPostViewModel {
            // For an activity that already has this ViewModel, the stored instance is returned and
            // the repo passed here is not used.
            return ViewModelProviders.of(activity, MyPostViewModelFactory(repo)).get(MyPostViewModel::class.java)
        }
    }

}
