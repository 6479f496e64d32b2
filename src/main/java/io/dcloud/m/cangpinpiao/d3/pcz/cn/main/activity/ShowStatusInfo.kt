/*
 * Holds two flags, isPop and isGain, as a fixed pair of booleans.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

class ShowStatusInfo(val isPop: Boolean, val isGain: Boolean) {
}
