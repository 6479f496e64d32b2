/*
 * Implements ILocalDataSource for notify news and declares no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class NotifyNewsLocalDataSource : ILocalDataSource {
}
