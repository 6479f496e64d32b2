/*
 * Holds one original work by a master as a mutable bean: commodity identity and text, picture
 * size, two-level classification ids with their names, the owning master and shop, a presale
 * window and descriptive tags. Every getter returns the field as last set and every setter stores
 * its argument unchanged, so the class does no validation, conversion or cross-field check. Ints
 * default to 0 and strings to null when a setter was never called.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

/**
 * 大师原创作品实体
 */
public class MasterOriginalInfo {

    /**
     * commodityStatus, saleStatus and saleType are three separate plain ints with no constants or
     * range checks here, so any value is accepted and nothing in this class maps them to meanings.
     */
    private int commodityStatus;
    /**
     * Image size is kept in whole ints that stay 0 until set, so code that derives an aspect ratio
     * has to handle 0; for example, imgWidth / imgHeight throws ArithmeticException while
     * imgHeight is 0.
     */
    private int imgHeight;
    private int imgWidth;
    private int saleStatus;
    private String commodityCode;
    private String commodityExplain;
    /**
     * commodityId and commodityUpdateId are separate ints, and nothing links them to each other or
     * to commodityCode.
     */
    private int commodityId;
    private String commodityName;
    private String commodityPic;
    private int commodityUpdateId;
    private String createTime;
    /**
     * Each kind id is stored beside its name, but setting kind1Id does not update kind1Name or the
     * reverse, so each pair stays consistent only if callers set both.
     */
    private int kind1Id;
    private String kind1Name;
    private int kind2Id;
    private String kind2Name;
    private int masterId;
    private String masterName;
    private int masterShopId;
    private String masterShopName;
    /**
     * Presale times are raw strings, and nothing parses them or checks that presellBeginTime comes
     * before presellEndTime.
     */
    private String presellBeginTime;
    private String presellEndTime;
    private int saleType;
    /**
     * size, texture and yieldly are free text stored as given, and size is not split into the
     * imgWidth and imgHeight fields.
     */
    private String size;
    private String tag1;
    private String tag2;
    private String texture;
    private String yieldly;

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getCommodityStatus() {
        return commodityStatus;
    }

    public void setCommodityStatus(int commodityStatus) {
        this.commodityStatus = commodityStatus;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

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

    public String getCommodityPic() {
        return commodityPic;
    }

    public void setCommodityPic(String commodityPic) {
        this.commodityPic = commodityPic;
    }

    public int getCommodityUpdateId() {
        return commodityUpdateId;
    }

    public void setCommodityUpdateId(int commodityUpdateId) {
        this.commodityUpdateId = commodityUpdateId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getKind1Id() {
        return kind1Id;
    }

    public void setKind1Id(int kind1Id) {
        this.kind1Id = kind1Id;
    }

    public String getKind1Name() {
        return kind1Name;
    }

    public void setKind1Name(String kind1Name) {
        this.kind1Name = kind1Name;
    }

    public int getKind2Id() {
        return kind2Id;
    }

    public void setKind2Id(int kind2Id) {
        this.kind2Id = kind2Id;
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

    public String getPresellBeginTime() {
        return presellBeginTime;
    }

    public void setPresellBeginTime(String presellBeginTime) {
        this.presellBeginTime = presellBeginTime;
    }

    public String getPresellEndTime() {
        return presellEndTime;
    }

    public void setPresellEndTime(String presellEndTime) {
        this.presellEndTime = presellEndTime;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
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

    /**
     * Tags are two fixed slots rather than a list, so a third tag has nowhere to go without a new
     * field.
     */
    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public String getYieldly() {
        return yieldly;
    }

    public void setYieldly(String yieldly) {
        this.yieldly = yieldly;
    }
}
