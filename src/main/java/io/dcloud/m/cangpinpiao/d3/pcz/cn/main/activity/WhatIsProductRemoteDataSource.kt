/*
 * Remote data source for this screen; it declares no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.IRemoteDataSource

class WhatIsProductRemoteDataSource : IRemoteDataSource {

}
