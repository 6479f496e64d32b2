/*
 * Pairs the account security remote and local data sources in one repository through the shared
 * base class.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class AccountSafetyDataSourceRepository(
    remoteDataSource: AccountSafetyRemoteDataSource,
    localDataSource: AccountSafetyLocalDataSource) :
    BaseRepositoryBoth<AccountSafetyRemoteDataSource, AccountSafetyLocalDataSource>(
        remoteDataSource, localDataSource
    ) {

}
