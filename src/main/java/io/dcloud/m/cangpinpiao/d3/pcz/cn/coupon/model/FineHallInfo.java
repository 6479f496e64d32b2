/*
 * Models a three-level tree of shop data. A FineHallInfo carries master and master shop ids and
 * names, a logo, two kind names, two tags, an image and a remark, and holds a list of ListBean
 * commodities. Each ListBean carries its own ids, names, price, stock and sales counts, and holds
 * a list of PicListBean pictures. All levels are plain mutable holders whose accessors pass field
 * values straight through, so an unset int reads 0, an unset double 0.0, and an unset string or
 * list null. Reaching a picture from a hall takes two list lookups, and either list can be null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model;

import java.util.List;

public class FineHallInfo {

    /**
     * kind1Name, kind2Name, masterShopId, shopLogo, masterId and masterShopName also appear on
     * each ListBean. The two copies are separate fields, and nothing here copies one level into
     * the other, so they can differ.
     */
    private String kind1Name;
    private String kind2Name;
    private int masterShopId;
    private String shopLogo;
    private int masterId;
    private String tagSecond;
    private String masterShopName;
    private String remark;
    private String masterName;
    /**
     * This level names its tags tagFirst and tagSecond while ListBean uses tag1 and tag2, so code
     * reading tags from both levels needs different accessors.
     */
    private String tagFirst;
    private String masterImg;
    private List<ListBean> list;

    public String getKind1Name() {
        return kind1Name;
    }

    public void setKind1Name(String kind1Name) {
        this.kind1Name = kind1Name;
    }

    public String getKind2Name() {
        return kind2Name;
    }

    public void setKind2Name(String kind2Name) {
        this.kind2Name = kind2Name;
    }

    public int getMasterId() {
        return masterId;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public String getMasterImg() {
        return masterImg;
    }

    public void setMasterImg(String masterImg) {
        this.masterImg = masterImg;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public int getMasterShopId() {
        return masterShopId;
    }

    public void setMasterShopId(int masterShopId) {
        this.masterShopId = masterShopId;
    }

    public String getMasterShopName() {
        return masterShopName;
    }

    public void setMasterShopName(String masterShopName) {
        this.masterShopName = masterShopName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getTagFirst() {
        return tagFirst;
    }

    public void setTagFirst(String tagFirst) {
        this.tagFirst = tagFirst;
    }

    public String getTagSecond() {
        return tagSecond;
    }

    public void setTagSecond(String tagSecond) {
        this.tagSecond = tagSecond;
    }

    /**
     * Returns the stored list reference, so changes made through it show up in this object; it is
     * null until setList runs.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so instances need no enclosing FineHallInfo. A ListBean keeps no link back to
     * the hall whose list holds it, only its own masterId and masterShopId values.
     */
    public static class ListBean {

        /**
         * inventoryNumber and saleNumber are independent ints; nothing here lowers inventoryNumber
         * when saleNumber rises, so each holds whatever was last set.
         */
        private int inventoryNumber;
        private String commodityName;
        private String commodityExplain;
        /**
         * An int, so only whole numbers fit here; no code here gives it a range or a unit.
         */
        private int voucherRatio;
        private String kind2Name;
        private String shopLogo;
        private String picUrl;
        private int masterId;
        private int saleNumber;
        private String masterShopName;
        private int commodityId;
        private String tag2;
        /**
         * A double, so arithmetic on it carries binary rounding; for example 0.1 + 0.2 evaluates
         * to 0.30000000000000004, not 0.3.
         */
        private double price;
        private String kind1Name;
        private int masterShopId;
        private int commodityType;
        private String tag1;

        /**
         * Null until setPicList runs. Each PicListBean also stores a commodityId, which nothing
         * here checks against this ListBean's commodityId.
         */
        private List<PicListBean> picList;

        public String getCommodityExplain() {
            return commodityExplain;
        }

        public void setCommodityExplain(String commodityExplain) {
            this.commodityExplain = commodityExplain;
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

        public int getCommodityType() {
            return commodityType;
        }

        public void setCommodityType(int commodityType) {
            this.commodityType = commodityType;
        }

        public int getInventoryNumber() {
            return inventoryNumber;
        }

        public void setInventoryNumber(int inventoryNumber) {
            this.inventoryNumber = inventoryNumber;
        }

        public String getKind1Name() {
            return kind1Name;
        }

        public void setKind1Name(String kind1Name) {
            this.kind1Name = kind1Name;
        }

        public String getKind2Name() {
            return kind2Name;
        }

        public void setKind2Name(String kind2Name) {
            this.kind2Name = kind2Name;
        }

        public int getMasterId() {
            return masterId;
        }

        public void setMasterId(int masterId) {
            this.masterId = masterId;
        }

        public int getMasterShopId() {
            return masterShopId;
        }

        public void setMasterShopId(int masterShopId) {
            this.masterShopId = masterShopId;
        }

        public String getMasterShopName() {
            return masterShopName;
        }

        public void setMasterShopName(String masterShopName) {
            this.masterShopName = masterShopName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getSaleNumber() {
            return saleNumber;
        }

        public void setSaleNumber(int saleNumber) {
            this.saleNumber = saleNumber;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public String getTag1() {
            return tag1;
        }

        public void setTag1(String tag1) {
            this.tag1 = tag1;
        }

        public String getTag2() {
            return tag2;
        }

        public void setTag2(String tag2) {
            this.tag2 = tag2;
        }

        public int getVoucherRatio() {
            return voucherRatio;
        }

        public void setVoucherRatio(int voucherRatio) {
            this.voucherRatio = voucherRatio;
        }

        public List<PicListBean> getPicList() {
            return picList;
        }

        public void setPicList(List<PicListBean> picList) {
            this.picList = picList;
        }

        /**
         * Nested inside ListBean, so outside code refers to it as
         * FineHallInfo.ListBean.PicListBean.
         */
        public static class PicListBean {

            private int commodityId;
            private String pictureUrl;
            private int picId;
            /**
             * Stored as an int rather than a boolean, so a caller choosing a main picture compares
             * it against a number; this code assigns no values to it.
             */
            private int isMain;

            public int getCommodityId() {
                return commodityId;
            }

            public void setCommodityId(int commodityId) {
                this.commodityId = commodityId;
            }

            public int getPicId() {
                return picId;
            }

            public void setPicId(int picId) {
                this.picId = picId;
            }

            public String getPictureUrl() {
                return pictureUrl;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public int getIsMain() {
                return isMain;
            }

            public void setIsMain(int isMain) {
                this.isMain = isMain;
            }
        }
    }
}
