/*
 * View model that holds the first publish repository and is obtained through instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class FirstPublishViewModel(private val repo: FirstPublishDataSourceRepository) : BaseViewModel() {

    companion object {
        fun instance (
            fragment: Fragment,
            repo : FirstPublishDataSourceRepository
        ) : FirstPublishViewModel{
            // The factory builds the model only on first request for this fragment. Later calls
            // return that model and ignore repo.
            val model = ViewModelProviders.of(fragment, FirstPublishViewModelFactory(repo))
                .get(FirstPublishViewModel::class.java)
            return model
        }
    }

}
