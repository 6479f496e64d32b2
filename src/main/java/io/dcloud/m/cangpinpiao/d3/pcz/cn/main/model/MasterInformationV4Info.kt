/*
 * Immutable record of one information entry: ad naming, status, sort and position codes, read
 * counters, publish and online/offline timestamps, plus cover and video links. Only imageCover may
 * be null. It extends InformationBaseEntity typed with itself.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class MasterInformationV4Info(
    val adDesc: String,
    val adName: String,
    val adOrNews: Int,
    val adSort: Int,
    val adStatus: Int,
    val adType: Int,
    val adUsagePos: Int,
    val adviceSort: Int,
    val commodityCode: String,
    val imageCover: String?,
    val lastUpdateUser: String,
    val masterJingpingCode: String,
    val noticeNewsOrArticle: Boolean,
    val readAmount: Int,
    val readBase: Int,
    val totalReadCountStr: String,
    val releaseTime: String,
    val releaseUser: String,
    val tab: Int,
    val timeCreate: String,
    val timeOffline: String,
    val timeOnline: String,
    val timeUpdate: String,
    val title: String,
    val videoUrl: String
) : InformationBaseEntity<MasterInformationV4Info>()
