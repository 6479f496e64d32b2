/*
 * Repository that pairs the customer-service remote and local data sources by handing both to
 * BaseRepositoryBoth, and declares no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class CustomerServiceDataSourceRepository(remoteDataSource: CustomerServiceRemoteDataSource, localDataSource:CustomerServiceLocalDataSource):BaseRepositoryBoth<CustomerServiceRemoteDataSource,CustomerServiceLocalDataSource>(remoteDataSource,localDataSource){
}
