/*
 * Provides an AllEvalutaionViewModel scoped to the given activity, created through
 * AllEvalutaionViewModelFactory, so repeated calls return that activity's instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.evaluation

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

class AllEvalutaionViewModel : BaseViewModel() {

    companion object {

        fun instance(activity: FragmentActivity): AllEvalutaionViewModel =
            ViewModelProviders.of(activity, AllEvalutaionViewModelFactory())
                .get(AllEvalutaionViewModel::class.java)
    }

}
