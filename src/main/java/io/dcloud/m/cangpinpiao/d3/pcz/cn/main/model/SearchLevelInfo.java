/*
 * Holds one master level for a search filter. Only the selection flag has a setter, so id and name
 * keep the values they were filled with.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model;

/**
 * A master level to filter a search by. selected is a public field as well as a bean property,
 * because callers use both forms.
 */
public class SearchLevelInfo {

    private int id;
    private String name;
    public boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
