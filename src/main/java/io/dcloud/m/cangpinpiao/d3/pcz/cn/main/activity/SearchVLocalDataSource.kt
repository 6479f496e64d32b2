/*
 * Local data source with no members, typed only as ILocalDataSource.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.ILocalDataSource

class SearchVLocalDataSource : ILocalDataSource {

}
