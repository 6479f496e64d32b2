/*
 * Local data source for the scan-result screen; it implements ILocalDataSource and declares no
 * members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.ILocalDataSource

class ScanResultLocalDataSource : ILocalDataSource
