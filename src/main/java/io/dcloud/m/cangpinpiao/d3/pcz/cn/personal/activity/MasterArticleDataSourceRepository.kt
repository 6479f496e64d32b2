/*
 * Combines the master article remote and local data sources by passing both to BaseRepositoryBoth,
 * adding no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class MasterArticleDataSourceRepository(
    remoteDataSource: MasterArticleRemoteDataSource,
    localDataSource: MasterArticleLocalDataSource
) : BaseRepositoryBoth<MasterArticleRemoteDataSource, MasterArticleLocalDataSource>(remoteDataSource, localDataSource)
