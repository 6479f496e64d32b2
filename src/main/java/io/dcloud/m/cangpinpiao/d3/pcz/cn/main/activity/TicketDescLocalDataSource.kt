/*
 * Local data source for ticket descriptions; the class body is empty.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.ILocalDataSource

class TicketDescLocalDataSource : ILocalDataSource {

}
