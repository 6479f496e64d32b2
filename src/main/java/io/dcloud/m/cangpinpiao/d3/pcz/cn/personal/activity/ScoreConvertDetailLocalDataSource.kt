/*
 * Has no body; it just implements the ILocalDataSource interface type.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class ScoreConvertDetailLocalDataSource : ILocalDataSource
