/*
 * Holds one pick-up order record: the goods picked up, quantity, prices, status, delivery details
 * and receiver details. Being a data class, it derives equals, hashCode, copy and toString from
 * all of these constructor properties, and every property is var, so each one can be changed after
 * the object is built.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * The only nullable property is commodityPic; every other String must be given a non-null value
 * when this constructor is called.
 */
data class PickOrder(
        var pickingOrderId:Int,                  //提货订单id
        var pickingCode:String,                  //提货订单号
        var name:String,                         //提货订单商品名称
        var commodityCode:String,                //提货订单商品编号
        var commodityPic:String?,                //图片路径
        var number:Int,                           //提货数量
        var storagePrice:Double,
        var planPrice:Double,
        var totalPrice:Double,
        var pickingStatus:Int,                   //提货状态
        var deliveryCode:String,
        var deliveryNumber:String,
        var deliveryCompany:String,
        var masterName:String,
        var planName:String,
        var createTime:String,                   //时间
        var commodityNos:String,                    //编号
        var phoneMobile:String,                  //手机号
        var receiptName:String ,                 //用户姓名
        var receiptPhone:String,                 //用户手机号
        var address:String,                      //地址
        var produceName:String,
        var producePhone:String
)
