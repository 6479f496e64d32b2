/*
 * Pairs MyDepositRemoteDataSource with MyDepositLocalDataSource through BaseRepositoryBoth, adding
 * no members; MyDepositViewModel receives it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class MyDepositDataSourceRepository(remoteDataSource: MyDepositRemoteDataSource, localDataSource: MyDepositLocalDataSource) :
    BaseRepositoryBoth<MyDepositRemoteDataSource, MyDepositLocalDataSource>(remoteDataSource, localDataSource) {
}
