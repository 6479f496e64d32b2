package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

/**
 * 注意点:本地数据源
 */
class EventListLocalDataSource: ILocalDataSource
