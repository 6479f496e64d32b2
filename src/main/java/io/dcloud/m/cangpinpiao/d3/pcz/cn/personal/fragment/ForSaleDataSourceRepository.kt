/*
 * Builds a for-sale repository by handing one remote and one local data source to
 * BaseRepositoryBoth, adding nothing of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.BaseRepositoryBoth

class ForSaleDataSourceRepository(
    remoteDataSource: ForSaleRemoteDataSource,
    localDataSource: ForSaleLocalDataSource
) : BaseRepositoryBoth<ForSaleRemoteDataSource, ForSaleLocalDataSource>(
    remoteDataSource,
    localDataSource
) {

}
