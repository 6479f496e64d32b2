/*
 * Joins SearchGoodRemoteDataSource and SearchGoodLocalDataSource through BaseRepositoryBoth and
 * declares nothing beyond the constructor it passes on.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.BaseRepositoryBoth

class SearchGoodDataSourceRepository(
    remoteDataSource: SearchGoodRemoteDataSource,
    localDataSource: SearchGoodLocalDataSource
) : BaseRepositoryBoth<SearchGoodRemoteDataSource, SearchGoodLocalDataSource>(remoteDataSource, localDataSource) {


}
