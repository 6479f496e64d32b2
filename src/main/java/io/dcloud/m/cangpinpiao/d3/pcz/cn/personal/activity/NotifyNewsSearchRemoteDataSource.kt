/*
 * Empty remote data source used by the search screen's repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class NotifyNewsSearchRemoteDataSource : IRemoteDataSource {

}
