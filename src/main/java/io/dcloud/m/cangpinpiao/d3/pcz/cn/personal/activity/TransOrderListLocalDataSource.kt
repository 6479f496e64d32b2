/*
 * Local data source for the transfer-order list; it implements ILocalDataSource and has no
 * members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class TransOrderListLocalDataSource : ILocalDataSource {
}
