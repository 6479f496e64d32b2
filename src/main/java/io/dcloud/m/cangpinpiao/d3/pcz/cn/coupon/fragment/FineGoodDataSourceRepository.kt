/*
 * Repository that joins a FineGood remote and local data source through BaseRepositoryBoth and
 * adds no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment

import m.base.repository.BaseRepositoryBoth

class FineGoodDataSourceRepository(
    remoteDataSource: FineGoodRemoteDataSource,
    localDataSource: FineGoodLocalDataSource
) : BaseRepositoryBoth<FineGoodRemoteDataSource, FineGoodLocalDataSource>(
    remoteDataSource,
    localDataSource
) {

}
