/*
 * Remote data source for news detail, implementing IRemoteDataSource with no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.IRemoteDataSource

class NewsDetailRemoteDataSource  : IRemoteDataSource {

}
