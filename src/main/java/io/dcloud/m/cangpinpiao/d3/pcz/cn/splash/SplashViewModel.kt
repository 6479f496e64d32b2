/*
 * Splash-screen view model that holds the repository; instance gets it through ViewModelProviders
 * with SplashViewModelFactory, so calls from the same activity share one instance, which survives
 * configuration changes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.splash

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class SplashViewModel(private val repo: SplashDataSourceRepository) : BaseViewModel() {

     companion object {
          fun instance(activity: FragmentActivity, repo: SplashDataSourceRepository): SplashViewModel{
               return ViewModelProviders.of(activity, SplashViewModelFactory(repo)).get(
                    SplashViewModel::class.java)
          }

     }


}
