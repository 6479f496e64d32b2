/*
 * Plain class with no members, so equality falls back to identity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

class TransferV2Info
