/*
 * Implements ILocalDataSource without adding any members or behaviour.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.ILocalDataSource

class FirstPublishPageLocalDataSource : ILocalDataSource {

}
