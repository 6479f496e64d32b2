/*
 * Immutable record of an adapter position, a number and an id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model

class SelectData(
    val adapterPosition: Int,
    val number: Int,
    val id: Int
) {
}
