/*
 * Remote data source for score goods; adds nothing to IRemoteDataSource.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.IRemoteDataSource

class ScoreGoodRemoteDataSource : IRemoteDataSource
