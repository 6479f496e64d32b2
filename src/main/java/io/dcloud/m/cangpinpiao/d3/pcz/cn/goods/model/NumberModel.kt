/*
 * Groups a list of Square cells under a type tag; isSelected starts false.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model

class NumberModel(
    var type: Int,
    var list: List<Square>
) {
    var isSelected = false
}
