/*
 * Empty ILocalDataSource implementation, used as the local source of
 * EditAddressDataSourceRepository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class EditAddressLocalDataSource : ILocalDataSource {
}
