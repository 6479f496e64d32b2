/*
 * Numbered cell that starts unselected and disabled, with id -1 until assigned.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model

class Square(val number: Int) {
    var isSelected = false
    var isEnable = false
    var id: Int = -1
}
