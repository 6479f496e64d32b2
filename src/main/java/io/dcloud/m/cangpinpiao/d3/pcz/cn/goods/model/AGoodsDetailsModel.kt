/*
 * Pairs a reassignable integer type tag with an untyped payload object.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model

class AGoodsDetailsModel(
    var type: Int,
    var obj: Any
) {
}
