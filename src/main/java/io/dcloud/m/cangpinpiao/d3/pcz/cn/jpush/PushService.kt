package io.dcloud.m.cangpinpiao.d3.pcz.cn.jpush

import cn.jpush.android.service.JCommonService

/**
 * 继承 JPush 中的 JCommonService
 */
class PushService : JCommonService() {
}
