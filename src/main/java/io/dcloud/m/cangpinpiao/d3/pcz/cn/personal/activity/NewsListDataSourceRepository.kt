/*
 * Passes the message list's remote and local data sources to BaseRepositoryBoth and adds no
 * members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class NewsListDataSourceRepository(remoteDataSource: NewsListRemoteDataSource,
                                   localDataSource: NewsListLocalDataSource)
    : BaseRepositoryBoth<NewsListRemoteDataSource, NewsListLocalDataSource>(remoteDataSource, localDataSource) {


}
