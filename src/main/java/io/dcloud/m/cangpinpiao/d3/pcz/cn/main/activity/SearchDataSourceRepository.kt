/*
 * Joins SearchRemoteDataSource and SearchLocalDataSource through BaseRepositoryBoth and adds no
 * members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.BaseRepositoryBoth

class SearchDataSourceRepository(
    remoteDataSource: SearchRemoteDataSource,
    localDataSource: SearchLocalDataSource
) : BaseRepositoryBoth<SearchRemoteDataSource, SearchLocalDataSource>(remoteDataSource, localDataSource) {


}
