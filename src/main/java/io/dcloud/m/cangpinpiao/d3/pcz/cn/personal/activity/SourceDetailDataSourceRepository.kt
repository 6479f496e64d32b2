/*
 * Pairs SourceDetailRemoteDataSource with SourceDetailLocalDataSource through BaseRepositoryBoth,
 * passing both constructor arguments straight on and adding no members; SourceDetailViewModel
 * takes it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class SourceDetailDataSourceRepository(remoteDataSource: SourceDetailRemoteDataSource,
                                       localDataSource: SourceDetailLocalDataSource):
        BaseRepositoryBoth<SourceDetailRemoteDataSource, SourceDetailLocalDataSource>(
                remoteDataSource,
                localDataSource
        ) {

}
