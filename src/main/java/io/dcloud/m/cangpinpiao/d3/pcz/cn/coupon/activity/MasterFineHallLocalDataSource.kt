/*
 * Local data source for the master hall; it declares no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import m.base.repository.ILocalDataSource

class MasterFineHallLocalDataSource : ILocalDataSource {
}
