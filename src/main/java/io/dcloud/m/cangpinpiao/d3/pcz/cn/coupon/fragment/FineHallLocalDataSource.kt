/*
 * Empty ILocalDataSource, passed to FineHallDataSourceRepository as its local side.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment

import m.base.repository.ILocalDataSource

class FineHallLocalDataSource : ILocalDataSource{

}
