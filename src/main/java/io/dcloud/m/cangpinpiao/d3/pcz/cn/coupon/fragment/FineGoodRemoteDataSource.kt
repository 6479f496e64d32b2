/*
 * FineGood remote data source that implements IRemoteDataSource and declares no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment

import m.base.repository.IRemoteDataSource

class FineGoodRemoteDataSource : IRemoteDataSource {
}
