/*
 * Holds one banner entry as a plain mutable bean on top of AdBaseInfo, where each private field is
 * read and written only through its matching getter and setter, with no validation, conversion or
 * derived value. Fields that were never set read back as their defaults: 0 for the ints and null
 * for the strings.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.AdBaseInfo;

/**
 * banner
 */
public class BannerInfo extends AdBaseInfo {

    private String adDesc;
    private String adName;
    /**
     * adSort is a plain int with no range check, and nothing in this class orders banners by it,
     * so any sorting happens in the caller.
     */
    private int adSort;
    private int adStatus;
    private int adType;
    private int adUsagePos;
    private String commodityCode;
    private String lastUpdateUser;
    private String masterJingpingCode;
    /**
     * The four time fields are kept as raw strings: none is parsed, and nothing checks that
     * timeOnline comes before timeOffline, so their format is whatever the setter was given.
     */
    private String timeCreate;
    private String timeOffline;
    private String timeOnline;
    private String timeUpdate;
    private String videoUrl;

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public int getAdSort() {
        return adSort;
    }

    public void setAdSort(int adSort) {
        this.adSort = adSort;
    }

    public int getAdStatus() {
        return adStatus;
    }

    public void setAdStatus(int adStatus) {
        this.adStatus = adStatus;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getAdUsagePos() {
        return adUsagePos;
    }

    public void setAdUsagePos(int adUsagePos) {
        this.adUsagePos = adUsagePos;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public String getMasterJingpingCode() {
        return masterJingpingCode;
    }

    public void setMasterJingpingCode(String masterJingpingCode) {
        this.masterJingpingCode = masterJingpingCode;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    public String getTimeOffline() {
        return timeOffline;
    }

    public void setTimeOffline(String timeOffline) {
        this.timeOffline = timeOffline;
    }

    public String getTimeOnline() {
        return timeOnline;
    }

    public void setTimeOnline(String timeOnline) {
        this.timeOnline = timeOnline;
    }

    public String getTimeUpdate() {
        return timeUpdate;
    }

    public void setTimeUpdate(String timeUpdate) {
        this.timeUpdate = timeUpdate;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Accepts null or empty strings without checks, and getVideoUrl returns exactly the value last
     * stored here.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
