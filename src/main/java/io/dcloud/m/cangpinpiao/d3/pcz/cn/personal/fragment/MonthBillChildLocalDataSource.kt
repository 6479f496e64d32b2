/*
 * Implements ILocalDataSource with an empty body, adding no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.ILocalDataSource

class MonthBillChildLocalDataSource : ILocalDataSource {
}
