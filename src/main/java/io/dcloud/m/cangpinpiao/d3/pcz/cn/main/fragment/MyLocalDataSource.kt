/*
 * Empty implementation of ILocalDataSource with no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.ILocalDataSource

class MyLocalDataSource : ILocalDataSource {
}
