/*
 * Immutable version record that pairs a URL and a required-version string with an integer version
 * code and a boolean flag.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class VersionInfo(
    val requiresVersion: String,
    val url: String,
    val settingValue2: Boolean,
    val versionCode: Int
)
