/*
 * Remote data source for invoice editing; it adds nothing to IRemoteDataSource.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class EditInvoiceRemoteDataSource : IRemoteDataSource{
}
