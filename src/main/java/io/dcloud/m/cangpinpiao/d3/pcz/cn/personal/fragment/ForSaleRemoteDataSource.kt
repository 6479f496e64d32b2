/*
 * Empty remote data source for the for-sale screen.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.IRemoteDataSource

class ForSaleRemoteDataSource : IRemoteDataSource {
}
