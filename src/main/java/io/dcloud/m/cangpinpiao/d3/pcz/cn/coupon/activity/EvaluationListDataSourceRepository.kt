/*
 * Hands the remote and local evaluation-list data sources to the shared two-source base
 * repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import m.base.repository.BaseRepositoryBoth

class EvaluationListDataSourceRepository(
    remoteDataSource: EvaluationListRemoteDataSource,
    localDataSource: EvaluationListLocalDataSource,
) :
    BaseRepositoryBoth<EvaluationListRemoteDataSource, EvaluationListLocalDataSource>(
        remoteDataSource,
        localDataSource
    )
