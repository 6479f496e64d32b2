/*
 * Home repository that pairs its remote and local sources through BaseRepositoryBoth and adds
 * nothing else.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.BaseRepositoryBoth

class HomeDataSourceRepository(remoteDataSource: HomeRemoteDataSource, localDataSource: HomeLocalDataSource)
    : BaseRepositoryBoth<HomeRemoteDataSource, HomeLocalDataSource>(remoteDataSource, localDataSource) {
}
