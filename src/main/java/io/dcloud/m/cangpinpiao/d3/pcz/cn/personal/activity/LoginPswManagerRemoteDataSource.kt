package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

/**
 * 登录密码管理
 */
class LoginPswManagerRemoteDataSource : IRemoteDataSource
