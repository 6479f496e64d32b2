/*
 * Supplies a new two-element string list each time it is invoked.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

object OrderDetailActivityMGoodData : () -> ArrayList<String> {
    override fun invoke(): ArrayList<String> = arrayListOf(
            "",
            ""
    )
}
