/*
 * Holds two order counts, one for the buyer side and one for the seller side, each a plain int
 * that reads as 0 until set and sits behind its own getter and setter.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

public class TransOrderCountInfo {

    /**
     * 买家订单数
     */
    private int buyNum;
    /**
     * 卖家订单数
     */
    private int sellerNum;

    public int getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getSellerNum() {
        return sellerNum;
    }

    public void setSellerNum(int sellerNum) {
        this.sellerNum = sellerNum;
    }
}
