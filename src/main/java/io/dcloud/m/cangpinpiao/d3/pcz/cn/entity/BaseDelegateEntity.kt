/*
 * Base type that gives each subclass a mutable typeInt, which starts at 0.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

abstract class BaseDelegateEntity {
    var typeInt: Int = 0
}
