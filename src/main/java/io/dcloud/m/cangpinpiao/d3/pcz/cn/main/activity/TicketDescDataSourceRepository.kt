/*
 * Builds the ticket description repository by passing the remote and local sources to
 * BaseRepositoryBoth.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.BaseRepositoryBoth

class TicketDescDataSourceRepository(
    remoteDataSource: TicketDescRemoteDataSource,
    localDataSource: TicketDescLocalDataSource
) : BaseRepositoryBoth<TicketDescRemoteDataSource, TicketDescLocalDataSource>(
    remoteDataSource,
    localDataSource
)
