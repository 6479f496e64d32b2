/*
 * Groups the version remote and local sources into one repository through BaseRepositoryBoth,
 * adding no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class VersionDataSourceRepository (
    remoteDataSource : VersionRemoteDataSource,
    localDataSource: VersionLocalDataSource
) : BaseRepositoryBoth<VersionRemoteDataSource, VersionLocalDataSource>(
    remoteDataSource, localDataSource
) {

}
