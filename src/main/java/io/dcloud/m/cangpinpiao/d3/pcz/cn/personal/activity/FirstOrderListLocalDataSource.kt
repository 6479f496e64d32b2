/*
 * Empty ILocalDataSource, present so the first-order-list repository can be built.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class FirstOrderListLocalDataSource : ILocalDataSource
