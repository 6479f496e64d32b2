/*
 * Empty IRemoteDataSource, passed to FineHallDataSourceRepository as its remote side.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment

import m.base.repository.IRemoteDataSource

class FineHallRemoteDataSource : IRemoteDataSource{

}
