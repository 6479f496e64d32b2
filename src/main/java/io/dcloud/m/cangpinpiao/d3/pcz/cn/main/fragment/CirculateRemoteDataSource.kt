/*
 * Declares the remote data source for circulation as an empty implementation of IRemoteDataSource.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.IRemoteDataSource

class CirculateRemoteDataSource : IRemoteDataSource
