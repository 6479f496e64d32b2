/*
 * Holds one record's image URL, name, sort order, status, type and timestamp strings in mutable,
 * non-null properties.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * Being a plain class, equals compares identity, not field values.
 */
class SplashData (
        var id: Int,
        var imageUrl: String,
        var lastUpdateUser: String,
        var name: String,
        var sort: Int,
        var status: Int,
        var timeCreate: String,
        var timeOffline: String,
        var timeOnline: String,
        var timeUpdate: String,
        var type : Int
)
