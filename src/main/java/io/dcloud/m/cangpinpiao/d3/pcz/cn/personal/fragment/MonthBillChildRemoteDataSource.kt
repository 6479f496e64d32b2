/*
 * Implements IRemoteDataSource with an empty body, adding no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.IRemoteDataSource

class MonthBillChildRemoteDataSource : IRemoteDataSource {
}
