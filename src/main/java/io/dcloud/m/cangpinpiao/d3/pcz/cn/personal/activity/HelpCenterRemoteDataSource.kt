/*
 * Empty remote data source for the help center repository, with no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class HelpCenterRemoteDataSource : IRemoteDataSource {

}
