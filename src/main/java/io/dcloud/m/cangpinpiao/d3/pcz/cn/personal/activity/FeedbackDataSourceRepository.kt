/*
 * Pairs the feedback remote and local sources in the shared two-source repository base and adds no
 * members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class FeedbackDataSourceRepository(remoteDataSource: FeedbackRemoteDataSource, localDataSource: FeedbackLocalDataSource) :
    BaseRepositoryBoth<FeedbackRemoteDataSource, FeedbackLocalDataSource>(remoteDataSource, localDataSource) {
}
