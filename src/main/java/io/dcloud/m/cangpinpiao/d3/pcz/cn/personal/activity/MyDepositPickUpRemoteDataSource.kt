/*
 * Empty IRemoteDataSource implementation used as MyDepositPickUpDataSourceRepository's remote
 * side.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class MyDepositPickUpRemoteDataSource : IRemoteDataSource {
}
