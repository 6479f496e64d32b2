/*
 * Local data source for order creation; it declares no members beyond ILocalDataSource.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order

import m.base.repository.ILocalDataSource

class CreateOrderLocalDataSource : ILocalDataSource {
}
