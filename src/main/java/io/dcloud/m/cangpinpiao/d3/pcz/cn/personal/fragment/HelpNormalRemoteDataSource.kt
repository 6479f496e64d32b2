/*
 * Remote data source for the FAQ screen, declaring no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.IRemoteDataSource

class HelpNormalRemoteDataSource : IRemoteDataSource {


}
