/*
 * Carries one master's profile detail: name, image, level, address, two classify names, counters
 * for fans, likes and works, a subscribe flag, an auth message, an info classify string and a list
 * of badges. Accessors only read and write fields with no checks; when unset, ints read as 0, the
 * boolean as false, and strings and the list as null. The nested MasterBadge type describes a
 * medal record, while the badge list is typed with SkillMasterInfo.MasterBadge.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

import java.util.List;

public class NewMasterDetailInfo {

    private String address;
    private String authMessage;
    private String cppClassify1Name;
    private String cppClassify2Name;
    private int fansAmount;
    private int id;
    /**
     * Because the field itself is named isSubscribe, the boolean getter adds the is-prefix on top
     * and comes out as isIsSubscribe, while the JavaBeans property name stays isSubscribe.
     */
    private boolean isSubscribe;
    private int likeAmount;
    private String masterImg;
    private String masterLevel;
    private String name;
    private int worksAmount;
    private String infoClassify;

    /**
     * Declared with the element type from SkillMasterInfo rather than the MasterBadge nested
     * below, so its items must be SkillMasterInfo.MasterBadge instances.
     */
    private List<SkillMasterInfo.MasterBadge> masterMedalList ;

    /**
     * The accessor pair is named masterBadge while the field is masterMedalList, so code that maps
     * by field name and code that maps by bean property see different names; keep both in mind
     * before renaming either side.
     */
    public List<SkillMasterInfo.MasterBadge> getMasterBadge() {
        return masterMedalList;
    }

    public void setMasterBadge(List<SkillMasterInfo.MasterBadge> masterBadge) {
        this.masterMedalList = masterBadge;
    }

    public String getInfoClassify() {
        return infoClassify;
    }

    public void setInfoClassify(String infoClassify) {
        this.infoClassify = infoClassify;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuthMessage() {
        return authMessage;
    }

    public void setAuthMessage(String authMessage) {
        this.authMessage = authMessage;
    }

    public String getCppClassify1Name() {
        return cppClassify1Name;
    }

    public void setCppClassify1Name(String cppClassify1Name) {
        this.cppClassify1Name = cppClassify1Name;
    }

    public String getCppClassify2Name() {
        return cppClassify2Name;
    }

    public void setCppClassify2Name(String cppClassify2Name) {
        this.cppClassify2Name = cppClassify2Name;
    }

    public int getFansAmount() {
        return fansAmount;
    }

    public void setFansAmount(int fansAmount) {
        this.fansAmount = fansAmount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public int getLikeAmount() {
        return likeAmount;
    }

    public void setLikeAmount(int likeAmount) {
        this.likeAmount = likeAmount;
    }

    public String getMasterImg() {
        return masterImg;
    }

    public void setMasterImg(String masterImg) {
        this.masterImg = masterImg;
    }

    public String getMasterLevel() {
        return masterLevel;
    }

    public void setMasterLevel(String masterLevel) {
        this.masterLevel = masterLevel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWorksAmount() {
        return worksAmount;
    }

    public void setWorksAmount(int worksAmount) {
        this.worksAmount = worksAmount;
    }



    /**
     * A medal record with an id, name, image URL, info text, a sort key, the last update time and
     * updating user, and an isDelete marker kept as an int rather than a boolean.
     */
    public static class MasterBadge {

        private int medalId;
        private String medalName;
        private String medalUrl;
        private String medalInfo;
        /**
         * sort is only stored; no ordering is applied here, so any sorting of badges by it happens
         * in the caller.
         */
        private int sort;
        private String updateTime;
        private int updateUserId;
        private int isDelete;

        public int getMedalId() {
            return medalId;
        }

        public void setMedalId(int medalId) {
            this.medalId = medalId;
        }

        public String getMedalName() {
            return medalName;
        }

        public void setMedalName(String medalName) {
            this.medalName = medalName;
        }

        public String getMedalUrl() {
            return medalUrl;
        }

        public void setMedalUrl(String medalUrl) {
            this.medalUrl = medalUrl;
        }

        public String getMedalInfo() {
            return medalInfo;
        }

        public void setMedalInfo(String medalInfo) {
            this.medalInfo = medalInfo;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public int getUpdateUserId() {
            return updateUserId;
        }

        public void setUpdateUserId(int updateUserId) {
            this.updateUserId = updateUserId;
        }

        /**
         * Returns the int as stored; no range is checked, so callers decide which values count as
         * deleted.
         */
        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
        }
    }
}
