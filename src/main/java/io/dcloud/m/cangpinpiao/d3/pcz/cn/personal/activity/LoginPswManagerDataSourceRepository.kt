package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

/**
 * 登录密码管理
 */
class LoginPswManagerDataSourceRepository constructor(
    remoteDataSource: LoginPswManagerRemoteDataSource, localDataSource: LoginPswManagerLocalDataSource
) : BaseRepositoryBoth<LoginPswManagerRemoteDataSource, LoginPswManagerLocalDataSource>(remoteDataSource, localDataSource)
