/*
 * A local data source with no members beyond ILocalDataSource itself.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.ILocalDataSource

class FirstPublishLocalDataSource : ILocalDataSource
