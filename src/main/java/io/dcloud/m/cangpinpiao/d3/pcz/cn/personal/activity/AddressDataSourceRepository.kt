/*
 * Combines the address remote and local data sources through the shared base repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class AddressDataSourceRepository(
    remoteDataSource: AddressRemoteDataSource,
    localDataSource: AddressLocalDataSource) :
    BaseRepositoryBoth<AddressRemoteDataSource, AddressLocalDataSource>(
        remoteDataSource, localDataSource
    ) {

}
