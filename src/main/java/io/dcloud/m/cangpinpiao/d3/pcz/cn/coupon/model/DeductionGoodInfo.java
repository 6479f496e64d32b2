/*
 * Describes one commodity as flat mutable state. It holds ids for the commodity, its consign
 * detail, master and master shop, along with a name, code, number string and picture. It also
 * holds a storage price, a voucher count, price and sum, and a selection flag. Every field has one
 * getter and one setter that pass the value straight through with no checks, so no field is
 * derived from another here.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model;

public class DeductionGoodInfo {

    /**
     * Stands apart from voucherPrice and voucherSum: no code here multiplies or adds them, so a
     * caller that changes one must set the others itself.
     */
    private int voucherNumber;
    private double voucherSum;
    private String commodityName;
    private int consignDetailId;
    private double storagePrice;
    private int masterShopId;
    private int commodityId;
    private String commodityNo;
    private int masterId;
    /**
     * A double, so a product such as 3 vouchers at 0.1 each is computed as 0.30000000000000004
     * rather than exactly 0.3.
     */
    private double voucherPrice;
    private String commodityCode;
    private String commodityPic;
    /**
     * Defaults to false. It is read through isSelected() and written through setSelected(),
     * following the JavaBean naming for boolean properties.
     */
    private boolean isSelected;

    public int getMasterShopId() {
        return masterShopId;
    }

    public void setMasterShopId(int masterShopId) {
        this.masterShopId = masterShopId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityNo() {
        return commodityNo;
    }

    public void setCommodityNo(String commodityNo) {
        this.commodityNo = commodityNo;
    }

    public String getCommodityPic() {
        return commodityPic;
    }

    public void setCommodityPic(String commodityPic) {
        this.commodityPic = commodityPic;
    }

    public int getConsignDetailId() {
        return consignDetailId;
    }

    public void setConsignDetailId(int consignDetailId) {
        this.consignDetailId = consignDetailId;
    }

    public int getMasterId() {
        return masterId;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public double getStoragePrice() {
        return storagePrice;
    }

    public void setStoragePrice(double storagePrice) {
        this.storagePrice = storagePrice;
    }

    public int getVoucherNumber() {
        return voucherNumber;
    }

    public void setVoucherNumber(int voucherNumber) {
        this.voucherNumber = voucherNumber;
    }

    public double getVoucherPrice() {
        return voucherPrice;
    }

    public void setVoucherPrice(double voucherPrice) {
        this.voucherPrice = voucherPrice;
    }

    public double getVoucherSum() {
        return voucherSum;
    }

    public void setVoucherSum(double voucherSum) {
        this.voucherSum = voucherSum;
    }
}
