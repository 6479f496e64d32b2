/*
 * An empty marker interface with no members to implement.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.base

interface TicketBaseView {

}
