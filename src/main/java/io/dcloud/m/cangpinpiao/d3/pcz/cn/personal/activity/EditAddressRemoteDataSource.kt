/*
 * Empty IRemoteDataSource implementation, used as the remote source of
 * EditAddressDataSourceRepository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class EditAddressRemoteDataSource : IRemoteDataSource {
}
