/*
 * Declares no members of its own and is passed as the local source to SettingDataSourceRepository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class SettingLocalDataSource: ILocalDataSource {
}
