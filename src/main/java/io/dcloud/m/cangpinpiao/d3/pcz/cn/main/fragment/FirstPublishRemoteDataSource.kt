/*
 * Implements IRemoteDataSource without adding any members or behaviour.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.IRemoteDataSource

class FirstPublishRemoteDataSource : IRemoteDataSource {
}
