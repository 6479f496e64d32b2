package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

/**
 * 登录密码管理
 */
class LoginPswManagerLocalDataSource : ILocalDataSource
