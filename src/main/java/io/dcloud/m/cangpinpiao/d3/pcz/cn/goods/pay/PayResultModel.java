/*
 * Public-field holder for a payment result's order codes, body and order id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay;

public class PayResultModel {
    /*
     *
     *blanketOrderCode  订单Code
     * orderCode          支付订单code
     * */
    public String blanketOrderCode;
    public String orderCode;
    public String body;
    public String orderId;
}
