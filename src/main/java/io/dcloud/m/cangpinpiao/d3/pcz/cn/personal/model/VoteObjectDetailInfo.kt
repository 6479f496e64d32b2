/*
 * Empty class with no properties, constructor parameters or behaviour.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

class VoteObjectDetailInfo
