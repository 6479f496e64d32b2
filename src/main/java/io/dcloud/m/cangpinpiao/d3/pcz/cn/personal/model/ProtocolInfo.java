/*
 * Holds one system text record: the text body and its name, a system text id alongside a separate
 * record id, a creation time string and a user id, each behind a plain getter and setter with no
 * checks.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

public class ProtocolInfo {
    private String  systemText;
    /**
     * id and systemTextId are separate fields; setting one never changes the other.
     */
    private int id;
    private int systemTextId;
    private String systemTextName;
    private String timeCreate;
    private int userId;

    public String getSystemText() {
        return systemText;
    }

    public void setSystemText(String systemText) {
        this.systemText = systemText;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSystemTextId() {
        return systemTextId;
    }

    public void setSystemTextId(int systemTextId) {
        this.systemTextId = systemTextId;
    }

    public String getSystemTextName() {
        return systemTextName;
    }

    public void setSystemTextName(String systemTextName) {
        this.systemTextName = systemTextName;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
