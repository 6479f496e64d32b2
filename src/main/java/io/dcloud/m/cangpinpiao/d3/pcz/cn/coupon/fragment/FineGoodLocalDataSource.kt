/*
 * FineGood local data source that implements ILocalDataSource and declares no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment

import m.base.repository.ILocalDataSource

class FineGoodLocalDataSource : ILocalDataSource {
}
