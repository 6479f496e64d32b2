/*
 * Holds the details of one appreciated work together with its master's display data, as a mutable
 * bean filled and read through plain accessors. Like and fan counts are kept as preformatted
 * strings while commentAmount is an int, and no method computes, validates or formats anything.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

import java.util.List;

/**
 * 鉴赏作品详情对象
 */
public class MasterAppreciateDetailInfo {

    private String fansAmountStr;
    /**
     * Height and width are doubles that default to 0.0, and nothing checks that they are positive,
     * so width / height gives Infinity or NaN while height is still 0.
     */
    private double height;
    private double width;
    private boolean isSubscribe;
    private int commentAmount;
    private String intro;
    private boolean isLike;
    private String issueTime;
    private String likeAmountStr;
    private String logo;
    private int masterId;
    private String masterImg;
    private String masterName;
    private List<String> mediaList;
    private int type;
    private int worksId;

    public String getLikeAmountStr() {
        return likeAmountStr;
    }

    public void setLikeAmountStr(String likeAmountStr) {
        this.likeAmountStr = likeAmountStr;
    }

    public String getFansAmountStr() {
        return fansAmountStr;
    }

    public void setFansAmountStr(String fansAmountStr) {
        this.fansAmountStr = fansAmountStr;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    /**
     * isSubscribe() and setSubscribe() expose the bean property subscribe, whereas isIsLike() and
     * setIsLike() expose isLike, so renaming either pair changes the property name that
     * JavaBeans-style access sees.
     */
    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(int commentAmount) {
        this.commentAmount = commentAmount;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public boolean isIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWorksId() {
        return worksId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this object;
     * it is null if setMediaList was never called.
     */
    public List<String> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<String> mediaList) {
        this.mediaList = mediaList;
    }
}
