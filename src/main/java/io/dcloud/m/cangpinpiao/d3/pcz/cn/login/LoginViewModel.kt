/*
 * Activity-scoped holder for login or registration state, obtained through instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.login

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.ErrMsg
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.SuccessMsg
import io.reactivex.subjects.BehaviorSubject

import m.base.viewmodel.BaseViewModel

class LoginViewModel: BaseViewModel() {

    /**
     * BehaviorSubjects replay their latest value to each new subscriber, so an observer that
     * attaches late still sees the last status or error.
     */
    val statusSubject = BehaviorSubject.create<SuccessMsg>()//请求状态
    val errSubject = BehaviorSubject.create<ErrMsg>()

    companion object {
        // ViewModelProviders keeps one instance per activity, so repeated calls from the same
        // activity return the same object.
        fun instance(activity: FragmentActivity): LoginViewModel {
            return ViewModelProviders.of(activity, LoginViewModelFactory()).get(LoginViewModel::class.java)
        }
    }

    /**
     * 登录/注册
     */
    fun dologinOrRegistered(parame: HttpParams) {
    }
}
