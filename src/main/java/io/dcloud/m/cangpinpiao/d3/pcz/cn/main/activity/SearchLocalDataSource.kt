/*
 * Implements ILocalDataSource with no members, as the local source type of
 * SearchDataSourceRepository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.ILocalDataSource

class SearchLocalDataSource : ILocalDataSource {

}
