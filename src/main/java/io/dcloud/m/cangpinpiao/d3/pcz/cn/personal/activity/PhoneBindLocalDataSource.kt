/*
 * Local data source for phone binding; it declares no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class PhoneBindLocalDataSource : ILocalDataSource {


}
