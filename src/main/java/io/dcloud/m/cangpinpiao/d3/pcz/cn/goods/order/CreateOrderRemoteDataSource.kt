/*
 * Remote data source for order creation; it declares no members beyond IRemoteDataSource.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order

import m.base.repository.IRemoteDataSource

class CreateOrderRemoteDataSource : IRemoteDataSource {
}
