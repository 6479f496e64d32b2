/*
 * Empty local data source for confirm-convert that only implements ILocalDataSource.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class ConfirmConvertLocalDataSource : ILocalDataSource {
}
