/*
 * Local data source for history sales, implementing ILocalDataSource with no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.ILocalDataSource

class HistorySaleLocalDataSource : ILocalDataSource {

}
