/*
 * Combines the selling remote and local data sources into one repository through the shared
 * two-source base class.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.BaseRepositoryBoth

class SellingDataSourceRepository(remoteDataSource: SellingRemoteDataSource, localDataSource: SellingLocalDataSource)
    : BaseRepositoryBoth<SellingRemoteDataSource, SellingLocalDataSource>(remoteDataSource, localDataSource){

}
