/*
 * Empty implementation of IRemoteDataSource with no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.IRemoteDataSource

class MyRemoteDataSource : IRemoteDataSource {
}
