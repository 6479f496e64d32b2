/*
 * Implements IRemoteDataSource with no members, as the remote source type of
 * SearchGoodDataSourceRepository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.IRemoteDataSource

class SearchGoodRemoteDataSource : IRemoteDataSource {

}
