package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.ILocalDataSource

/**
 * describe : 待售列表
 */
class SellingLocalDataSource : ILocalDataSource {
}
