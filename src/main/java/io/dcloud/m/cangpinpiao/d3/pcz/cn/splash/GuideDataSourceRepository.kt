/*
 * Repository for the guide flow that only hands its two data sources to BaseRepositoryBoth.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.splash

import m.base.repository.BaseRepositoryBoth

class GuideDataSourceRepository constructor(remoteDataSource: GuideRemoteDataSource, localDataSource: GuideLocalDataSource) : BaseRepositoryBoth<GuideRemoteDataSource, GuideLocalDataSource>(remoteDataSource, localDataSource){

}
