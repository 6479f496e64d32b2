/*
 * Score conversion repository that passes its remote and local data sources to BaseRepositoryBoth
 * and adds no behaviour of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.BaseRepositoryBoth

class ScoreConvertDataSourceRepository constructor(remoteDataSource: ScoreConvertRemoteDataSource,
                                                   localDataSource: ScoreConvertLocalDataSource): BaseRepositoryBoth<ScoreConvertRemoteDataSource, ScoreConvertLocalDataSource>(remoteDataSource, localDataSource){
}
