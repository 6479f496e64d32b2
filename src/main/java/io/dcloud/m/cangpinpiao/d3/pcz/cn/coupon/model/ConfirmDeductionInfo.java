/*
 * Holds a priced selection of commodities as plain mutable state: a cycle date string, an optional
 * count, a commodity price and a list of CommoditiesBean entries. Each entry carries ids, a
 * picture, shop and commodity names, a quantity and a sell price. No method computes anything, and
 * each accessor reads or writes one field directly. Until a setter runs, numbers stay 0 or 0.0 and
 * strings and the list stay null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model;

import java.util.List;

public class ConfirmDeductionInfo {

    private String cycleDate;
    private int optionalNumber;
    /**
     * Held as a double, so arithmetic on it follows binary floating point; for example 0.1 + 0.2
     * yields 0.30000000000000004 rather than 0.3.
     */
    private double commodityPrice;
    private List<CommoditiesBean> commodities;

    public String getCycleDate() {
        return cycleDate;
    }

    public void setCycleDate(String cycleDate) {
        this.cycleDate = cycleDate;
    }

    public int getOptionalNumber() {
        return optionalNumber;
    }

    public void setOptionalNumber(int optionalNumber) {
        this.optionalNumber = optionalNumber;
    }

    public double getCommodityPrice() {
        return commodityPrice;
    }

    public void setCommodityPrice(double commodityPrice) {
        this.commodityPrice = commodityPrice;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to or removing from the result changes
     * this object; it is null until setCommodities runs.
     */
    public List<CommoditiesBean> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<CommoditiesBean> commodities) {
        this.commodities = commodities;
    }

    /**
     * Static nested, so it can be created without an enclosing ConfirmDeductionInfo. Its price is
     * sellPrice, separate from the outer commodityPrice, and nothing here keeps the two
     * consistent.
     */
    public static class CommoditiesBean {

        private int commodityId;
        private int number;
        private int masterId;
        private String commodityPic;
        private String shopName;
        private int masterShopId;
        private double sellPrice;
        private String commodityName;
        private String cycleDate;

        public double getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(double sellPrice) {
            this.sellPrice = sellPrice;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getMasterId() {
            return masterId;
        }

        public void setMasterId(int masterId) {
            this.masterId = masterId;
        }

        public String getCommodityPic() {
            return commodityPic;
        }

        public void setCommodityPic(String commodityPic) {
            this.commodityPic = commodityPic;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public int getCommodityId() {
            return commodityId;
        }

        public void setCommodityId(int commodityId) {
            this.commodityId = commodityId;
        }

        public int getMasterShopId() {
            return masterShopId;
        }

        public void setMasterShopId(int masterShopId) {
            this.masterShopId = masterShopId;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }
    }
}
