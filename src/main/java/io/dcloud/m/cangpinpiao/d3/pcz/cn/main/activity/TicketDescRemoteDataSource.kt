/*
 * Remote data source for ticket descriptions; the class body is empty.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.IRemoteDataSource

class TicketDescRemoteDataSource : IRemoteDataSource {

}
