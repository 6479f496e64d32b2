/*
 * View model that holds the first publish page repository and is obtained through instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class FirstPublishPageViewModel(private val repo: FirstPublishPageDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance(
            fragment: Fragment,
            repo: FirstPublishPageDataSourceRepository
        ) : FirstPublishPageViewModel{
            // The factory is used only when the fragment has no model yet. Otherwise the existing
            // model is returned and this repo is ignored.
            val model = ViewModelProviders
                .of(fragment, FirstPublishPageViewModelFactory(repo))
                .get(FirstPublishPageViewModel::class.java)
            return model
        }
    }

}
