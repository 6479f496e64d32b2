/*
 * Pairs the cart's remote and local data sources through BaseRepositoryBoth and gives subscribers
 * a stream of cart list results.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.cart

import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.CartListModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.BaseResult
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor

import m.base.repository.BaseRepositoryBoth

class CartDataSourceRepository(remoteDataSource: CartRemoteDataSource, localDataSource: CartLocalDataSource) :
    BaseRepositoryBoth<CartRemoteDataSource, CartLocalDataSource>(remoteDataSource, localDataSource) {

    private val mRemoteRequestStateProcessor = PublishProcessor.create<BaseResult<CartListModel>>()

    fun getUsercartlist() {


    }


    /**
     * hide() lets callers subscribe but not emit, and since this is a PublishProcessor, a
     * subscriber receives only results emitted after it subscribes.
     */
    fun subscribeRemoteRequestState(): Flowable<BaseResult<CartListModel>> {
        return mRemoteRequestStateProcessor.hide()
    }
}
