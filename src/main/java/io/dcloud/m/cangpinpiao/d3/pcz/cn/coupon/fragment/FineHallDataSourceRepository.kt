/*
 * Hands the fine hall remote and local data sources to BaseRepositoryBoth and adds nothing of its
 * own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment

import m.base.repository.BaseRepositoryBoth

class FineHallDataSourceRepository(remoteDataSource: FineHallRemoteDataSource, localDataSource: FineHallLocalDataSource) : BaseRepositoryBoth<FineHallRemoteDataSource, FineHallLocalDataSource>(remoteDataSource, localDataSource){

}
