/*
 * Local data source for the cart repository, with no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.cart

import m.base.repository.ILocalDataSource

class CartLocalDataSource : ILocalDataSource
