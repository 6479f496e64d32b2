/*
 * Personal ILocalDataSource that declares no local operations.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class PersonalLocalDataSource : ILocalDataSource {
}
