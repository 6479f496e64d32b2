/*
 * Empty local data source for the for-sale screen.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.ILocalDataSource

class ForSaleLocalDataSource : ILocalDataSource {
}
