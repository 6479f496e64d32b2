/*
 * Combines a CreditSuccessRemoteDataSource and a CreditSuccessLocalDataSource by passing both to
 * BaseRepositoryBoth. It adds no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.BaseRepositoryBoth

class CreditSuccessDataSourceRepository (
    remoteDataSource: CreditSuccessRemoteDataSource,
    localDataSource: CreditSuccessLocalDataSource
) : BaseRepositoryBoth<CreditSuccessRemoteDataSource, CreditSuccessLocalDataSource>(remoteDataSource, localDataSource)
