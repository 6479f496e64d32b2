/*
 * Local data source for news detail, implementing ILocalDataSource with no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.ILocalDataSource

class NewsDetailLocalDataSource : ILocalDataSource {
}
