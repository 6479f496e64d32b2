/*
 * Combines a MasterRemoteDataSource and a MasterLocalDataSource by handing both to
 * BaseRepositoryBoth.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.BaseRepositoryBoth

class MasterDataSourceRepository (remoteDataSource: MasterRemoteDataSource, localDataSource: MasterLocalDataSource ): BaseRepositoryBoth<MasterRemoteDataSource, MasterLocalDataSource>(remoteDataSource, localDataSource) {

}
