/*
 * Remote data source for the evaluation list; it declares no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import m.base.repository.IRemoteDataSource

class EvaluationListRemoteDataSource() :
    IRemoteDataSource
