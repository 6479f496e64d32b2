/*
 * Remote data source for the main repository, with no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.IRemoteDataSource

class MainRemoteDataSource : IRemoteDataSource
