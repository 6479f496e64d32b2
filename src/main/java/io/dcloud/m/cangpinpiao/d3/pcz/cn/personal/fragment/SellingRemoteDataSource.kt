/*
 * Selling remote data source; it declares no members beyond those of IRemoteDataSource.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.IRemoteDataSource

class SellingRemoteDataSource : IRemoteDataSource {
}
