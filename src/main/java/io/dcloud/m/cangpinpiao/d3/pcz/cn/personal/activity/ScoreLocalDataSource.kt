/*
 * Empty local data source for score features, implementing ILocalDataSource with no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class ScoreLocalDataSource : ILocalDataSource {
}
