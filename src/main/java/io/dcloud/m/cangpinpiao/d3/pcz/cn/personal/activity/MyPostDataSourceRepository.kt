/*
 * Combines the MyPost remote and local data sources by passing both to BaseRepositoryBoth. It adds
 * no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class MyPostDataSourceRepository (
    remoteDataSource: MyPostRemoteDataSource,
    localDataSource: MyPostLocalDataSource
) : BaseRepositoryBoth<MyPostRemoteDataSource,MyPostLocalDataSource>(remoteDataSource,localDataSource)
