/*
 * Repository that pairs the confirm-convert remote and local data sources by handing both to
 * BaseRepositoryBoth, and adds no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class ConfirmConvertDataSourceRepository(remoteDataSource: ConfirmConvertRemoteDataSource, localDataSource:ConfirmConvertLocalDataSource):BaseRepositoryBoth<ConfirmConvertRemoteDataSource,ConfirmConvertLocalDataSource>(remoteDataSource,localDataSource){
}
