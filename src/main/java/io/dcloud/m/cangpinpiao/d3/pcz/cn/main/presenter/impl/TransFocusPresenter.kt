/*
 * Holds a nullable TransFocusView reference, which destroyView clears so the presenter stops
 * pointing at a released view.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf.ITransFocusPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view.TransFocusView

class TransFocusPresenter(private var mView: TransFocusView?) : ITransFocusPresenter {
    override fun destroyView() {
        if (mView!=null){
            mView = null
        }
    }

    override fun getList() {
    }
}
