/*
 * Local data source for the platform-rules screen, declaring no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.ILocalDataSource

class HelpPlatformLocalDataSource : ILocalDataSource {
    
}
