/*
 * Remote data source for the big-order detail repository; it declares no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class BigOrderDetailRemoteDataSource : IRemoteDataSource {

}
