/*
 * ViewModel that holds a CommentDataSourceRepository and is created per activity through
 * CommentViewModelFactory.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class CommentViewModel(
    private val repo: CommentDataSourceRepository
) : BaseViewModel() {
    companion object {
        fun instance(
            activity: FragmentActivity,
            repo: CommentDataSourceRepository
        ): CommentViewModel {
            // A later call with the same activity returns the stored instance, so the repo passed
            // on that call goes unused.
            return ViewModelProviders.of(
                activity,
                CommentViewModelFactory(repo)
            )[CommentViewModel::class.java]
        }
    }
}
