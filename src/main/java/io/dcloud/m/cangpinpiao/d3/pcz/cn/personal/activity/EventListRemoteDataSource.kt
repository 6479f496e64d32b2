package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

/**
 * 注意点:远程数据源
 */
class EventListRemoteDataSource: IRemoteDataSource
