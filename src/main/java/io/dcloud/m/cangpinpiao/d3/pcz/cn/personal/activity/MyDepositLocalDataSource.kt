/*
 * Empty ILocalDataSource implementation, passed to MyDepositDataSourceRepository as its local
 * side.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class MyDepositLocalDataSource : ILocalDataSource {
}
