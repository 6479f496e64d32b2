package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.ILocalDataSource

/**
 * Local data source for scanning. It declares no members of its own.
 */
class ScanLocalDataSource : ILocalDataSource
