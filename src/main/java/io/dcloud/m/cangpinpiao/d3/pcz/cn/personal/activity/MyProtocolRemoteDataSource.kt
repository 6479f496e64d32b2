/*
 * Remote data source for the protocol screen, with no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class MyProtocolRemoteDataSource: IRemoteDataSource
