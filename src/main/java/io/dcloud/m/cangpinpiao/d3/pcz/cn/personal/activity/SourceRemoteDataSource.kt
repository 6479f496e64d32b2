/*
 * Declares no members of its own and is passed as the remote source to SourceDataSourceRepository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class SourceRemoteDataSource: IRemoteDataSource {

}
