/*
 * Holds one object's vote count and rate, both as strings.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

data class VoteResult(val objectId: Long,
                      val voteNum: String,
                      val voteRate: String){}
