/*
 * Local data source for the guide repository; it declares no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.splash

import m.base.repository.ILocalDataSource

class GuideLocalDataSource : ILocalDataSource {

}
