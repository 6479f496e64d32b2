/*
 * Splash-screen repository that passes one remote and one local data source to BaseRepositoryBoth.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.splash

import m.base.repository.BaseRepositoryBoth

class SplashDataSourceRepository (
    remoteDataSource: SplashRemoteDataSource,
    localDataSource: SplashLocalDataSource
) : BaseRepositoryBoth<SplashRemoteDataSource, SplashLocalDataSource>(
    remoteDataSource,
    localDataSource
)
