/*
 * Pairs MyDepositPickUpRemoteDataSource with MyDepositPickUpLocalDataSource through
 * BaseRepositoryBoth, adds nothing, and is handed to MyDepositPickUpViewModel.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class MyDepositPickUpDataSourceRepository(remoteDataSource: MyDepositPickUpRemoteDataSource, localDataSource: MyDepositPickUpLocalDataSource) :
    BaseRepositoryBoth<MyDepositPickUpRemoteDataSource, MyDepositPickUpLocalDataSource>(remoteDataSource, localDataSource) {
}
