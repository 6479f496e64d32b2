/*
 * Implements ILocalDataSource for the message list and declares no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class NewsListLocalDataSource : ILocalDataSource {


}
