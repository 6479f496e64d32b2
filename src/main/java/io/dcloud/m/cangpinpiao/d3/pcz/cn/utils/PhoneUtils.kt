package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

/**
 * 手机号校验：中国大陆 11 位手机号，1 开头，第二位 3-9
 */
object PhoneUtils {
    /**
     * Null gives false; the anchors require the whole string to match, so a +86 prefix fails.
     */
    fun isMobileNO(mobile: String?): Boolean {
        return mobile != null && Regex("^1[3-9]\\d{9}$").matches(mobile)
    }
}
