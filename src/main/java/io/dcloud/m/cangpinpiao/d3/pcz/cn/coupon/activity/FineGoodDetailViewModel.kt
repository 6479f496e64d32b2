/*
 * Holds the product detail repository in a ViewModel. instance() gets it through
 * ViewModelProviders with a FineGoodDetailViewModelFactory, so the factory builds it once per
 * activity and later calls return that same instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import m.base.viewmodel.BaseViewModel

/**
 * @Description :通用商品详情
 */
class FineGoodDetailViewModel(repo: FineGoodDetailDataSourceRepository) : BaseViewModel() {

  private val repo = repo

  companion object {
    fun instance(
      activity: FragmentActivity,
      repo: FineGoodDetailDataSourceRepository
    ): FineGoodDetailViewModel {
      return ViewModelProviders.of(
        activity,
        FineGoodDetailViewModelFactory(repo)
      ).get(FineGoodDetailViewModel::class.java)
    }
  }

}
