/*
 * Holds one advertisement entry tied to a master, as a mutable bean on top of AdBaseInfo whose
 * getters and setters only copy fields in and out. It shares most field names with BannerInfo but
 * adds intangibleCulturalHeritageId and lacks commodityCode and the create, update and last-user
 * fields. The two classes share only their superclass, so changing one does not change the other.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.AdBaseInfo;

public class MasterAdvInfo extends AdBaseInfo {

    private String adDesc;
    private String adName;
    private int adSort;
    private int adStatus;
    private int adType;
    private int adUsagePos;
    /**
     * Int id that defaults to 0 when never set, and nothing checks it against other records, so 0
     * reads the same whether unset or stored.
     */
    private int intangibleCulturalHeritageId;
    private String masterJingpingCode;
    /**
     * Online and offline times are stored as raw strings with no parsing or order check.
     */
    private String timeOffline;
    private String timeOnline;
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

    public int getIntangibleCulturalHeritageId() {
        return intangibleCulturalHeritageId;
    }

    public void setIntangibleCulturalHeritageId(int intangibleCulturalHeritageId) {
        this.intangibleCulturalHeritageId = intangibleCulturalHeritageId;
    }

    public String getMasterJingpingCode() {
        return masterJingpingCode;
    }

    public void setMasterJingpingCode(String masterJingpingCode) {
        this.masterJingpingCode = masterJingpingCode;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
