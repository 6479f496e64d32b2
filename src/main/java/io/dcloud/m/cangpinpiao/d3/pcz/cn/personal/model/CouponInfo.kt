package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * 优惠券信息
 */
class CouponInfo( var alreadyUsed: Int,//是否已使用
                  var couponAmount: String,//券面额
                  var exchangeDate: String?,//兑换日期
                  var expirationDate:String?,//到期日期
                  var expireDate: String?,//截止使用日期
                  var useTime: String?,//使用日期
                  var id: Int,//优惠券ID
                  var isSelected: Boolean)//是否被选中
{

}
