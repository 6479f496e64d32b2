/*
 * Groups the invoice remote and local data sources by passing both to BaseRepositoryBoth.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class InvoiceDataSourceRepository(remoteDataSource: InvoiceRemoteDataSource,localDataSource: InvoiceLocalDataSource)
    : BaseRepositoryBoth<InvoiceRemoteDataSource,InvoiceLocalDataSource>(remoteDataSource,localDataSource) {

}
