/*
 * Remote invoice data source that declares no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class InvoiceRemoteDataSource : IRemoteDataSource{

}
