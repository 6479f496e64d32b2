/*
 * Local data source for score convert; adds nothing to ILocalDataSource.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.ILocalDataSource

class ScoreConvertLocalDataSource : ILocalDataSource {
}
