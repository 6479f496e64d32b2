/*
 * Describes a search category tree: each node has an id, a name, child categories of the same type
 * and a selection flag. Only selected can change here.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model;

import java.util.List;

/**
 * A search category with its sub-categories. selected is a public field as well as a bean
 * property, because callers use both forms.
 */
public class SearchCateInfo {

    private int kindId;
    private String kindName;
    /**
     * Children are SearchCateInfo again, so a category can nest to any depth.
     */
    private List<SearchCateInfo> children;
    public boolean selected;

    public int getKindId() {
        return kindId;
    }

    public String getKindName() {
        return kindName;
    }

    public List<SearchCateInfo> getChildren() {
        return children;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
