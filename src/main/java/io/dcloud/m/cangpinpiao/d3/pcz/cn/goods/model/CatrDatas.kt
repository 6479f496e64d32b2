/*
 * Groups cart ticket entries with a list of strings, both starting empty and mutable.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CartTicktModel

class CatrDatas {
    var goods: MutableList<CartTicktModel.X> = ArrayList()
    var moregoods: MutableList<String> = ArrayList()
}
