/*
 * Combines the news-detail remote and local data sources through BaseRepositoryBoth and adds no
 * members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.BaseRepositoryBoth

class NewsDetailDataSourceRepository(remoteDataSource: NewsDetailRemoteDataSource,localDataSource:NewsDetailLocalDataSource) : BaseRepositoryBoth<NewsDetailRemoteDataSource,NewsDetailLocalDataSource>(remoteDataSource,localDataSource) {

}
