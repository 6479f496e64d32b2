/*
 * Passes ScoreRemoteDataSource and ScoreLocalDataSource unchanged to BaseRepositoryBoth and adds
 * nothing else.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class ScoreDataSourceRepository(remoteDataSource: ScoreRemoteDataSource, localDataSource: ScoreLocalDataSource) : BaseRepositoryBoth<ScoreRemoteDataSource, ScoreLocalDataSource>(remoteDataSource, localDataSource)
