/*
 * Passes a ScoreGoodRemoteDataSource and ScoreGoodLocalDataSource straight to BaseRepositoryBoth
 * and declares no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class ScoreGoodDataSourceRepository(remoteDataSource: ScoreGoodRemoteDataSource, localDataSource: ScoreGoodLocalDataSource) :
    BaseRepositoryBoth<ScoreGoodRemoteDataSource, ScoreGoodLocalDataSource>(remoteDataSource, localDataSource)
