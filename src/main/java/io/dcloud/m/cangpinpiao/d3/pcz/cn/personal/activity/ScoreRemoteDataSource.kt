/*
 * Empty remote data source for score features, implementing IRemoteDataSource with no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class ScoreRemoteDataSource : IRemoteDataSource {
}
