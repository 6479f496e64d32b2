/*
 * Implements IRemoteDataSource with an empty body, adding no members or behaviour.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.IRemoteDataSource

class CreditSuccessRemoteDataSource : IRemoteDataSource
