/*
 * Local data source for invoice editing; it adds nothing to ILocalDataSource.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class EditInvoiceLocalDataSource : ILocalDataSource {
}
