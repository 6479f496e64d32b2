/*
 * Pairs SettingRemoteDataSource with SettingLocalDataSource through BaseRepositoryBoth, passing
 * both constructor arguments straight on and adding no members; SettingViewModel takes it as its
 * repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class SettingDataSourceRepository(remoteDataSource: SettingRemoteDataSource,
                                  localDataSource: SettingLocalDataSource):
        BaseRepositoryBoth<SettingRemoteDataSource, SettingLocalDataSource>(
                remoteDataSource,
                localDataSource
        ) {

}
