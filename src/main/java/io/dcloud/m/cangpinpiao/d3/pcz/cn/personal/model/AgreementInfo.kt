package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * 协议列表
 */
class AgreementInfo : ArrayList<AgreementInfoItem>()
