/*
 * Pairs SourceRemoteDataSource with SourceLocalDataSource through BaseRepositoryBoth, passing both
 * constructor arguments straight on and adding no members; SourceViewModel takes it as its
 * repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class SourceDataSourceRepository(remoteDataSource: SourceRemoteDataSource,
                                 localDataSource: SourceLocalDataSource):
        BaseRepositoryBoth<SourceRemoteDataSource, SourceLocalDataSource>(
                remoteDataSource,
                localDataSource
        ) {

}
