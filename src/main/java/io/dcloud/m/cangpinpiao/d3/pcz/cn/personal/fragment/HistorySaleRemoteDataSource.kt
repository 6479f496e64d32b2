/*
 * Remote data source for history sales, implementing IRemoteDataSource with no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.IRemoteDataSource

class HistorySaleRemoteDataSource : IRemoteDataSource {
}
