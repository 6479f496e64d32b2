/*
 * Holds the repository for the login-password screen. Callers get it through instance, which asks
 * ViewModelProviders for the activity-scoped model built by LoginPswManagerViewModelFactory with
 * the given repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

/**
 * 登录密码管理
 */
class LoginPswManagerViewModel(private val repo: LoginPswManagerDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(
            activity: FragmentActivity, repo: LoginPswManagerDataSourceRepository
        ): LoginPswManagerViewModel {
            return ViewModelProviders.of(activity, LoginPswManagerViewModelFactory(repo)).get(
                LoginPswManagerViewModel::class.java
            )
        }
    }
}
