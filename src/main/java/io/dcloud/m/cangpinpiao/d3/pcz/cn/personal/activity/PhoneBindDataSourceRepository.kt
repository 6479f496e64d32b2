/*
 * Groups the phone-bind remote and local data sources in one repository through
 * BaseRepositoryBoth, adding no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class PhoneBindDataSourceRepository(
    remoteDataSource: PhoneBindRemoteDataSource,
    localDataSource: PhoneBindLocalDataSource
) : BaseRepositoryBoth<PhoneBindRemoteDataSource, PhoneBindLocalDataSource>(
    remoteDataSource,
    localDataSource
) {

}
