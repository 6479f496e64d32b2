/*
 * Joins the help center remote and local data sources through BaseRepositoryBoth and adds nothing
 * of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class HelpCenterDataSourceRepository(
    remoteDataSource: HelpCenterRemoteDataSource,
    localDataSource: HelpCenterLocalDataSource
) : BaseRepositoryBoth<HelpCenterRemoteDataSource, HelpCenterLocalDataSource>(remoteDataSource, localDataSource) {

}
