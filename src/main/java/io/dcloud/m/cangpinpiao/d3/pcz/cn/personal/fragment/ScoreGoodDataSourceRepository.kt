/*
 * Repository that passes ScoreGoodRemoteDataSource and ScoreGoodLocalDataSource to
 * BaseRepositoryBoth and adds no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.BaseRepositoryBoth

class ScoreGoodDataSourceRepository(remoteDataSource: ScoreGoodRemoteDataSource,localDataSource:ScoreGoodLocalDataSource) : BaseRepositoryBoth<ScoreGoodRemoteDataSource,ScoreGoodLocalDataSource>(remoteDataSource,localDataSource) {
}
