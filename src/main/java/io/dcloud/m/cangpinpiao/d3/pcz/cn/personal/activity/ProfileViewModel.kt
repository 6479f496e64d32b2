/*
 * Holds a ProfileDataSourceRepository in a view model scoped to a FragmentActivity, built through
 * a factory so the repository can reach the constructor.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class ProfileViewModel(private val repo: ProfileDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity, repo: ProfileDataSourceRepository): ProfileViewModel {
            // ViewModelProviders keeps one instance per activity, so on later calls the existing
            // view model is returned and the repo passed in goes unused.
            return ViewModelProviders.of(activity, ProfileViewModelFactory(repo)).get(ProfileViewModel::class.java)
        }
    }
}
