/*
 * Cart ViewModel created per activity through NewCartViewModelFactory, exposing BehaviorSubjects
 * for cart data and errors.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.cart

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CartTicktModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.ErrMsg
import io.reactivex.subjects.BehaviorSubject

import m.base.viewmodel.BaseViewModel

class NewCartViewModel : BaseViewModel() {
    companion object {
        fun instance(activity: FragmentActivity): NewCartViewModel {
            return ViewModelProviders.of(activity, NewCartViewModelFactory())[NewCartViewModel::class.java]
        }
    }

    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so an observer attached
     * late still sees the most recent cart or error.
     */
    val statusSubject = BehaviorSubject.create<CartTicktModel>()
    val errSubject = BehaviorSubject.create<ErrMsg>()


}
