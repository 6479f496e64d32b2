/*
 * Empty local data source for the circulate repository; it adds no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.ILocalDataSource

class CirculateLocalDataSource : ILocalDataSource {
}
