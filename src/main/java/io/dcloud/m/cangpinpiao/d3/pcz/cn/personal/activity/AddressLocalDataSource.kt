/*
 * Local data source for addresses, declaring no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class AddressLocalDataSource : ILocalDataSource {

}
