/*
 * Pairs the given remote and local data sources through BaseRepositoryBoth and adds no members of
 * its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class ScoreConvertDetailDataSourceRepository(remoteDataSource: ScoreConvertDetailRemoteDataSource,localDataSource:ScoreConvertDetailLocalDataSource) :
    BaseRepositoryBoth<ScoreConvertDetailRemoteDataSource,ScoreConvertDetailLocalDataSource>(remoteDataSource,localDataSource) {
}
