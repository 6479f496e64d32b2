/*
 * One agreement record, carrying its code, text, display name, creation time and the user's name
 * and mobile number.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class AgreementInfoItem constructor(
    val code: String,
    val phoneMobile: String,
    val systemText: String,
    val systemTextName: String,
    val timeCreate: String,
    val userName: String
)
