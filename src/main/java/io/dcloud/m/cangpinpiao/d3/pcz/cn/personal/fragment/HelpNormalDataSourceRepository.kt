package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.BaseRepositoryBoth

//数据仓库，整合网络请求和数据库处理
class HelpNormalDataSourceRepository(
    remoteDataSource: HelpNormalRemoteDataSource,
    localDataSource: HelpNormalLocalDataSource
) : BaseRepositoryBoth<HelpNormalRemoteDataSource, HelpNormalLocalDataSource>(remoteDataSource, localDataSource)
