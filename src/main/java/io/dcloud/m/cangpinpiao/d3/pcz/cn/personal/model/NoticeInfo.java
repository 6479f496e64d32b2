/*
 * Describes one notice: title, content, release and issue times, a read count, a top-most marker,
 * a type, links to a master article and user, and a list of attached images. The class only stores
 * values, with no checks or derived fields. Each ImageNewsImageListBean in the list records its
 * own id, its image URL and the id of the notice it belongs to.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

import java.util.List;

public class NoticeInfo {

    private String content;
    private int id;
    /**
     * issuetime and timeRelease are two separate strings; neither is derived from the other, so
     * they can differ.
     */
    private String issuetime;
    /**
     * linkToMasterArticle, topMost and type are ints used as markers, with no constants or range
     * checks defined here, so valid values come from whatever fills them.
     */
    private int linkToMasterArticle;
    /**
     * masterArticleId and masterUserId read as 0 when never set, which cannot be told apart from a
     * real id of 0 through this class.
     */
    private int masterArticleId;
    private int masterUserId;
    private String name;
    /**
     * Stored as given; nothing here increments it when a notice is read.
     */
    private int readedCount;
    private String timeRelease;
    private String title;
    private int topMost;
    private int type;
    private String userLastUpdate;
    private List<ImageNewsImageListBean> imageNewsImageList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIssuetime() {
        return issuetime;
    }

    public void setIssuetime(String issuetime) {
        this.issuetime = issuetime;
    }

    public int getLinkToMasterArticle() {
        return linkToMasterArticle;
    }

    public void setLinkToMasterArticle(int linkToMasterArticle) {
        this.linkToMasterArticle = linkToMasterArticle;
    }

    public int getMasterArticleId() {
        return masterArticleId;
    }

    public void setMasterArticleId(int masterArticleId) {
        this.masterArticleId = masterArticleId;
    }

    public int getMasterUserId() {
        return masterUserId;
    }

    public void setMasterUserId(int masterUserId) {
        this.masterUserId = masterUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getReadedCount() {
        return readedCount;
    }

    public void setReadedCount(int readedCount) {
        this.readedCount = readedCount;
    }

    public String getTimeRelease() {
        return timeRelease;
    }

    public void setTimeRelease(String timeRelease) {
        this.timeRelease = timeRelease;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTopMost() {
        return topMost;
    }

    public void setTopMost(int topMost) {
        this.topMost = topMost;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserLastUpdate() {
        return userLastUpdate;
    }

    public void setUserLastUpdate(String userLastUpdate) {
        this.userLastUpdate = userLastUpdate;
    }

    /**
     * Null until set, and the same list object is returned on each call, so edits made through it
     * change this notice.
     */
    public List<ImageNewsImageListBean> getImageNewsImageList() {
        return imageNewsImageList;
    }

    public void setImageNewsImageList(List<ImageNewsImageListBean> imageNewsImageList) {
        this.imageNewsImageList = imageNewsImageList;
    }

    public static class ImageNewsImageListBean {

        private int id;
        private String imageUrl;
        private int noticeNewsId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * noticeNewsId is not checked against the owning notice's id.
         */
        public int getNoticeNewsId() {
            return noticeNewsId;
        }

        public void setNoticeNewsId(int noticeNewsId) {
            this.noticeNewsId = noticeNewsId;
        }
    }
}
