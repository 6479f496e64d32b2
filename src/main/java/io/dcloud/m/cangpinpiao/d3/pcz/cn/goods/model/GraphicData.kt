/*
 * Holds one reassignable string under the property goodsDetailsModel.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model

class GraphicData(
    var goodsDetailsModel: String
) {
}
