/*
 * Remote source with no members, handed to SearchVDataSourceRepository as its remote side.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.IRemoteDataSource

class SearchVRemoteDataSource : IRemoteDataSource {



}
