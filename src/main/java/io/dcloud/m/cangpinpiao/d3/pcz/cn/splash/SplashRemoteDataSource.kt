/*
 * Remote data source for the splash repository; it declares no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.splash

import m.base.repository.IRemoteDataSource

class SplashRemoteDataSource : IRemoteDataSource
