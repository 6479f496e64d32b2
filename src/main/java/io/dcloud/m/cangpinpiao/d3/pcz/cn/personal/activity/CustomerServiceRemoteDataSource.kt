/*
 * Empty remote data source for customer service that only implements IRemoteDataSource.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class CustomerServiceRemoteDataSource : IRemoteDataSource {
}
