/*
 * Repository that passes a SearchV remote and local source to the BaseRepositoryBoth constructor
 * and adds nothing of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.BaseRepositoryBoth

class SearchVDataSourceRepository(remoteDataSource : SearchVRemoteDataSource,
                                  localDataSource : SearchVLocalDataSource) : BaseRepositoryBoth<SearchVRemoteDataSource,SearchVLocalDataSource>(remoteDataSource,localDataSource) {
}
