/*
 * Holds one group message entry: title, text, cover image URL, release time and releasing user, a
 * read marker, and group and user-group message ids alongside its own id. It has the same fields
 * as SysMessageInfo plus id, and it only stores what is set.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

public class RuleInfo {

    private String coverImageUrl;
    /**
     * groupMessageId, userGroupMessageId and id are three independent ints; none is derived from
     * another.
     */
    private int groupMessageId;
    private int id;
    /**
     * readed is an int, not a boolean, and no allowed values are checked here.
     */
    private int readed;
    private String text;

    public int getId()
    {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    /**
     * These fields are declared after the id accessors; where a field sits inside the class has no
     * effect on behavior.
     */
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
