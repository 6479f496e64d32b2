/*
 * Joins the big-order detail remote and local data sources in the shared two-source repository
 * base class, adding no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class BigOrderDetailDataSourceRepository(remoteDataSource: BigOrderDetailRemoteDataSource,
                                     localDataSource: BigOrderDetailLocalDataSource
) : BaseRepositoryBoth<BigOrderDetailRemoteDataSource, BigOrderDetailLocalDataSource>(remoteDataSource, localDataSource) {

}
