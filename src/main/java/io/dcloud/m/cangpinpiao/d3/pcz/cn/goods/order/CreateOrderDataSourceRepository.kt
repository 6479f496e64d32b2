/*
 * Order-creation repository that pairs a CreateOrderRemoteDataSource with a
 * CreateOrderLocalDataSource by passing both to BaseRepositoryBoth.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order

import m.base.repository.BaseRepositoryBoth

class CreateOrderDataSourceRepository(remoteDataSource: CreateOrderRemoteDataSource, localDataSource: CreateOrderLocalDataSource) : BaseRepositoryBoth<CreateOrderRemoteDataSource, CreateOrderLocalDataSource>(remoteDataSource, localDataSource) {
}
