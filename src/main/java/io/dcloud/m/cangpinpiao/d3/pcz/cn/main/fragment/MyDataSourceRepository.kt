/*
 * Repository that passes the My remote and local data sources to BaseRepositoryBoth and adds no
 * members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.BaseRepositoryBoth

class MyDataSourceRepository constructor(remoteDataSource: MyRemoteDataSource,
                                                       localDataSource: MyLocalDataSource)
    : BaseRepositoryBoth<MyRemoteDataSource, MyLocalDataSource>(remoteDataSource, localDataSource) {


}
