/*
 * Holds a master's summary data, one int user id and five strings, as a mutable bean whose getters
 * and setters pass values straight through with no checks.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

public class MasterInfo {

    private int masterUserId;
    private String imageCover;
    private String masterIntro;
    private String masterKind2;
    /**
     * masterLevel is kept as a String rather than a number, so two levels can only be compared as
     * text; masterUserId reads 0 and each string reads null until set.
     */
    private String masterLevel;
    private String masterName;

    public int getMasterUserId() {
        return masterUserId;
    }

    public void setMasterUserId(int masterUserId) {
        this.masterUserId = masterUserId;
    }

    public String getImageCover() {
        return imageCover;
    }

    public void setImageCover(String imageCover) {
        this.imageCover = imageCover;
    }

    public String getMasterIntro() {
        return masterIntro;
    }

    public void setMasterIntro(String masterIntro) {
        this.masterIntro = masterIntro;
    }

    public String getMasterKind2() {
        return masterKind2;
    }

    public void setMasterKind2(String masterKind2) {
        this.masterKind2 = masterKind2;
    }

    public String getMasterLevel() {
        return masterLevel;
    }

    public void setMasterLevel(String masterLevel) {
        this.masterLevel = masterLevel;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }
}
