/*
 * Pairs TransOrderDetailRemoteDataSource with TransOrderDetailLocalDataSource through
 * BaseRepositoryBoth, passing both constructor arguments straight to it and adding no members of
 * its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class TransOrderDetailDataSourceRepository(remoteDataSource: TransOrderDetailRemoteDataSource,
                                           localDataSource: TransOrderDetailLocalDataSource):
        BaseRepositoryBoth<TransOrderDetailRemoteDataSource, TransOrderDetailLocalDataSource>(
                remoteDataSource,
                localDataSource
        ) {

}
