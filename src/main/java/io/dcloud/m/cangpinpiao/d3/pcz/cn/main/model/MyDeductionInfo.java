/*
 * Carries one order record together with the snapshot detail lines attached to it. The outer class
 * holds order-level values such as commodity fields, name fields, order code, status, payment and
 * totals, and masterSnapshotlDetail holds the per-line MasterSnapshotlDetailBean entries. Both
 * classes are plain holders: every field has a getter and setter that store and return values
 * unchanged, with no validation or derived values.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model;

import java.util.List;

public class MyDeductionInfo {

    /**
     * commodityCode : 0
     * commodityId : 0
     * commodityName :
     * commodityNo : 0
     * commodityPic :
     * createTime : 2020-02-15 08:43:19
     * masterName :
     * mopointPrice : 0
     * mopointStoragePrice : 0
     * nickName :
     * number : 0
     * offlineOrderId : 4
     * orderCode : 10158216131024248
     * orderStatus : 1
     * payTime : string
     * payWay : 1
     * phoneMobile :
     * realName :
     * realityTotalPrice : 505.5
     * tradeNo : 0
     * userCode : 100004
     * masterSnapshotlDetail : [{"commodityCode":"0","commodityId":"0","commodityName":"","commodityNo":"0","commodityPic":"","consignDetailId":"2","masterPrice":"10000","offlineOrderId":"4","produceName":"null","produceUseId":"0","sellPrice":"500","snapshotId":"0","snapshotlDetailId":"1","storageDays":"0","storageId":"0","storagePrice":"0","storageRate":"2.00"}]
     */

    private int type;//    0-抵消委托     1-抵消资产
    /**
     * commodityCode and commodityNo are text while commodityId is an int, so an absent id reads as
     * 0 but absent codes read as null.
     */
    private String commodityCode;
    private int commodityId;
    private String commodityName;
    private String commodityNo;
    private String commodityPic;
    private String createTime;
    private String masterName;
    /**
     * Amounts are doubles: 505.5 is held exactly, but decimals such as 0.1 are not, so sums of
     * these fields can show small rounding differences.
     */
    private double mopointPrice;
    private double mopointStoragePrice;
    private String nickName;
    /**
     * number, offlineOrderId, orderStatus and payWay are ints that default to 0, so an absent
     * value cannot be told apart from a real 0.
     */
    private int number;
    private int offlineOrderId;
    /**
     * Text rather than int: the sample value 10158216131024248 has 17 digits, beyond the int
     * maximum of 2147483647.
     */
    private String orderCode;
    private int orderStatus;
    /**
     * payTime is plain text with no date parsing; whatever string is set is stored as given.
     */
    private String payTime;
    private int payWay;
    private String phoneMobile;
    private String realName;
    private double realityTotalPrice;
    /**
     * tradeNo and userCode are text like orderCode; the sample userCode 100004 would fit an int,
     * but a text field also keeps any leading zeros intact.
     */
    private String tradeNo;
    private String userCode;
    /**
     * Null until set; a null list and an empty list are different states for callers iterating it.
     */
    private List<MasterSnapshotlDetailBean> masterSnapshotlDetail;

    public int getType() {
        return type;
    }

    /**
     * Stores any int unchanged: values other than 0 and 1 are not rejected here, and an unset type
     * reads as 0.
     */
    public void setType(int type) {
        this.type = type;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public double getMopointPrice() {
        return mopointPrice;
    }

    /**
     * Like the other setters, this stores the amount as given; negative values are accepted.
     */
    public void setMopointPrice(double mopointPrice) {
        this.mopointPrice = mopointPrice;
    }

    public double getMopointStoragePrice() {
        return mopointStoragePrice;
    }

    public void setMopointStoragePrice(double mopointStoragePrice) {
        this.mopointStoragePrice = mopointStoragePrice;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getOfflineOrderId() {
        return offlineOrderId;
    }

    public void setOfflineOrderId(int offlineOrderId) {
        this.offlineOrderId = offlineOrderId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public String getPhoneMobile() {
        return phoneMobile;
    }

    public void setPhoneMobile(String phoneMobile) {
        this.phoneMobile = phoneMobile;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Returns the stored double unchanged; no rounding to two decimals happens in this class.
     */
    public double getRealityTotalPrice() {
        return realityTotalPrice;
    }

    public void setRealityTotalPrice(double realityTotalPrice) {
        this.realityTotalPrice = realityTotalPrice;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * Returns the stored list itself, so a caller adding or removing entries changes this record's
     * contents.
     */
    public List<MasterSnapshotlDetailBean> getMasterSnapshotlDetail() {
        return masterSnapshotlDetail;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setMasterSnapshotlDetail(List<MasterSnapshotlDetailBean> masterSnapshotlDetail) {
        this.masterSnapshotlDetail = masterSnapshotlDetail;
    }

    /**
     * Static nested holder for one snapshot detail line; being static, it can be created without
     * an outer MyDeductionInfo instance.
     */
    public static class MasterSnapshotlDetailBean {
        /**
         * commodityCode : 0
         * commodityId : 0
         * commodityName :
         * commodityNo : 0
         * commodityPic :
         * consignDetailId : 2
         * masterPrice : 10000
         * offlineOrderId : 4
         * produceName : null
         * produceUseId : 0
         * sellPrice : 500
         * snapshotId : 0
         * snapshotlDetailId : 1
         * storageDays : 0
         * storageId : 0
         * storagePrice : 0
         * storageRate : 2.00
         */

        private String commodityCode;
        private int commodityId;
        private String commodityName;
        private String commodityNo;
        private String commodityPic;
        private int consignDetailId;
        /**
         * masterPrice, sellPrice and storagePrice are ints, so they hold no fractional part; in
         * the sample masterPrice is 10000 and sellPrice 500.
         */
        private int masterPrice;
        /**
         * The sample shows offlineOrderId 4 at both the outer and detail level, but nothing in
         * these classes keeps the two in step.
         */
        private int offlineOrderId;
        private String produceName;
        private int produceUseId;
        private int sellPrice;
        /**
         * The sample has snapshotId 0 and snapshotlDetailId 1; since unset ints also read 0, a 0
         * here does not show whether the key was present.
         */
        private int snapshotId;
        private int snapshotlDetailId;
        private int storageDays;
        private int storageId;
        private int storagePrice;
        /**
         * The sample gives storageRate as 2.00; as a double it is held as 2.0, so showing two
         * decimals needs explicit formatting.
         */
        private double storageRate;

        public String getCommodityCode() {
            return commodityCode;
        }

        public void setCommodityCode(String commodityCode) {
            this.commodityCode = commodityCode;
        }

        public int getCommodityId() {
            return commodityId;
        }

        /**
         * A detail line's commodityId is independent of the outer commodityId; setting one leaves
         * the other unchanged.
         */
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

        public int getMasterPrice() {
            return masterPrice;
        }

        public void setMasterPrice(int masterPrice) {
            this.masterPrice = masterPrice;
        }

        public int getOfflineOrderId() {
            return offlineOrderId;
        }

        public void setOfflineOrderId(int offlineOrderId) {
            this.offlineOrderId = offlineOrderId;
        }

        public String getProduceName() {
            return produceName;
        }

        public void setProduceName(String produceName) {
            this.produceName = produceName;
        }

        public int getProduceUseId() {
            return produceUseId;
        }

        public void setProduceUseId(int produceUseId) {
            this.produceUseId = produceUseId;
        }

        public int getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(int sellPrice) {
            this.sellPrice = sellPrice;
        }

        public int getSnapshotId() {
            return snapshotId;
        }

        public void setSnapshotId(int snapshotId) {
            this.snapshotId = snapshotId;
        }

        public int getSnapshotlDetailId() {
            return snapshotlDetailId;
        }

        public void setSnapshotlDetailId(int snapshotlDetailId) {
            this.snapshotlDetailId = snapshotlDetailId;
        }

        public int getStorageDays() {
            return storageDays;
        }

        public void setStorageDays(int storageDays) {
            this.storageDays = storageDays;
        }

        public int getStorageId() {
            return storageId;
        }

        public void setStorageId(int storageId) {
            this.storageId = storageId;
        }

        /**
         * storagePrice is kept as given; it is not recomputed from storageRate or storageDays in
         * this class.
         */
        public int getStoragePrice() {
            return storagePrice;
        }

        public void setStoragePrice(int storagePrice) {
            this.storagePrice = storagePrice;
        }

        public double getStorageRate() {
            return storageRate;
        }

        public void setStorageRate(double storageRate) {
            this.storageRate = storageRate;
        }
    }
}
