/*
 * Holds one item of a multi-type list. Implementing MultiItemEntity lets a multi-type adapter from
 * com.chad.library ask getItemType for the view type, and that value is worksType, not the
 * separate type field. The other members are plain fields with getters and setters whose names
 * match the keys in the sample comment, storing and returning values unchanged.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MasterFocusMulInfo implements MultiItemEntity {

    /**
     * id : 1
     * masterId : 4
     * priceStr: "testRtt"
     * totalReadStr: "237755"
     * masterName :
     * type : 0
     * title :
     * createTime : 2020-01-08 11:20:30
     * price : 999.99
     * image : 1101
     * subscribe : 0
     * masterImg : 1001
     * totalRead : 0
     * worksType : 1
     * imgHeight : 357
     * imgWidth : 378
     */
    public static final int TYPE_APPRECIATE = 1;//藏品简介
    /**
     * These constants run from 1 to 5, but nothing in this class checks worksType against them;
     * any int passed to setWorksType comes back as the item type.
     */
    public static final int TYPE_REPRESENT = 2;//作品代表
    public static final int TYPE_SPECIAL_ARTICLE = 3;//专题文章
    public static final int TYPE_AWORD = 4;//获奖作品
    public static final int TYPE_LIVE = 5;//大师直播

    private String priceStr;
    private String totalReadStr;
    private int id;
    private int masterId;
    private String masterName;
    private int type;
    private String title;
    private String createTime;
    /**
     * Kept as text, so a price such as 999.99 is not rounded into a binary double here; priceStr
     * is a separate field with its own setter.
     */
    private String price;
    private String image;
    private int subscribe;
    private String masterImg;
    /**
     * Numeric read count; totalReadStr is a separate text field, and neither is derived from the
     * other in this class.
     */
    private int totalRead;
    /**
     * Both size fields read 0 until set, so a ratio such as 357/378 computed from them must guard
     * against a zero width.
     */
    private int imgHeight;
    private int imgWidth;

    /**
     * 显示类型区分标识
     */
    private int worksType;

    public int getMasterId() {
        return masterId;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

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

    /**
     * Because the item type is worksType, switching a row to another layout means changing
     * worksType rather than type.
     */
    @Override
    public int getItemType() {
        return getWorksType();
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalRead() {
        return totalRead;
    }

    public void setTotalRead(int totalRead) {
        this.totalRead = totalRead;
    }

    public String getTotalReadStr() {
        return totalReadStr;
    }

    public void setTotalReadStr(String totalReadStr) {
        this.totalReadStr = totalReadStr;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWorksType() {
        return worksType;
    }

    public void setWorksType(int worksType) {
        this.worksType = worksType;
    }
}
