/*
 * Pairs the invoice-editing remote and local data sources by passing both to BaseRepositoryBoth;
 * it adds no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class EditInvoiceDataSourceRepository(
    remoteDataSource: EditInvoiceRemoteDataSource,
    localDataSource: EditInvoiceLocalDataSource
) :
    BaseRepositoryBoth<EditInvoiceRemoteDataSource, EditInvoiceLocalDataSource>(
        remoteDataSource,
        localDataSource
    ) {
}
