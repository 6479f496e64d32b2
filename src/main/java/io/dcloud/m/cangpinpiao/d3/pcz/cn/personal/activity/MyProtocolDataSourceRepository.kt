/*
 * Passes the protocol screen's remote and local data sources to BaseRepositoryBoth and adds
 * nothing of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class MyProtocolDataSourceRepository(remoteDataSource: MyProtocolRemoteDataSource, localDataSource: MyProtocolLocalDataSource) :
    BaseRepositoryBoth<MyProtocolRemoteDataSource, MyProtocolLocalDataSource>(remoteDataSource, localDataSource)
