/*
 * Returns the CertificationViewModel scoped to the given activity, built once through
 * CertificationViewModelFactory and then shared.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.certification

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import m.base.viewmodel.BaseViewModel

class CertificationViewModel : BaseViewModel() {

    companion object {
        fun instance(activity: FragmentActivity) = ViewModelProviders.of(activity, CertificationViewModelFactory()).get(CertificationViewModel::class.java)
    }
}
