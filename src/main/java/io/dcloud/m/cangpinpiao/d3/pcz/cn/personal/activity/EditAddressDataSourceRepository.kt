/*
 * Declares the edit-address repository, handing its remote and local data sources to
 * BaseRepositoryBoth and adding no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class EditAddressDataSourceRepository(remoteDataSource : EditAddressRemoteDataSource,
                                      localDataSource: EditAddressLocalDataSource) :
    BaseRepositoryBoth<EditAddressRemoteDataSource,
            EditAddressLocalDataSource>(remoteDataSource, localDataSource){
}
