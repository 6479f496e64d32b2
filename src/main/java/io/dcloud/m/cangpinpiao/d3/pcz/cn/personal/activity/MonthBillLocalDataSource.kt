/*
 * Local data source for the monthly bill; it declares no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class MonthBillLocalDataSource : ILocalDataSource
