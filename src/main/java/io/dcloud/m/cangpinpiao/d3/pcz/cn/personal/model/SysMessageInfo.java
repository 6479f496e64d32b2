/*
 * Holds one message entry with a title, text, cover image, release time and releasing user, a read
 * marker, and group and user-group message ids. It also has a public isShowDelete flag that sits
 * outside the getter and setter pattern.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

public class SysMessageInfo {
    /**
     * A public boxed Boolean that starts at false and is read and written directly rather than
     * through accessors; null can be assigned, and unboxing it then throws a NullPointerException.
     */
    public Boolean isShowDelete = false;
    private String coverImageUrl;
    private int groupMessageId;
    /**
     * Read state is an int rather than a boolean, and no values are checked here.
     */
    private int readed;
    private String text;
    private String timeRelease;
    private String title;
    private int userGroupMessageId;
    private String userRelease;

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public int getGroupMessageId() {
        return groupMessageId;
    }

    public void setGroupMessageId(int groupMessageId) {
        this.groupMessageId = groupMessageId;
    }

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    /**
     * Unlike RuleInfo, this class has no id field, so these two ids are the only identifiers it
     * carries.
     */
    public int getUserGroupMessageId() {
        return userGroupMessageId;
    }

    public void setUserGroupMessageId(int userGroupMessageId) {
        this.userGroupMessageId = userGroupMessageId;
    }

    public String getUserRelease() {
        return userRelease;
    }

    public void setUserRelease(String userRelease) {
        this.userRelease = userRelease;
    }
}
