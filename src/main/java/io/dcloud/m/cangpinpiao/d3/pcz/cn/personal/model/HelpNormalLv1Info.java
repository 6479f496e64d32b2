/*
 * Holds one help question for the second level of the expandable help list: its text, title,
 * timestamps and the id of the catalog it belongs to. getItemType tells the multi-type adapter
 * which layout to use for it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.HelpNormalAdapter;

/**
 * Second tier of the expandable help list: one question of a HelpNormalLv0Info catalog.
 */
public class HelpNormalLv1Info implements MultiItemEntity {

    /**
     * faqCatalogId links the question to its parent catalog's id.
     */
    private int faqCatalogId;
    private int id;
    private String text;
    private String timeCreate;
    private String timeLastUpdate;
    private String title;

    public int getFaqCatalogId() {
        return faqCatalogId;
    }

    public void setFaqCatalogId(int faqCatalogId) {
        this.faqCatalogId = faqCatalogId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTimeCreate() {
        return timeCreate;
    }

    public void setTimeCreate(String timeCreate) {
        this.timeCreate = timeCreate;
    }

    public String getTimeLastUpdate() {
        return timeLastUpdate;
    }

    public void setTimeLastUpdate(String timeLastUpdate) {
        this.timeLastUpdate = timeLastUpdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        // Returning the adapter's level-1 constant makes the adapter draw this as a child row, not
        // as a catalog heading; changing it makes the adapter treat the row as another type.
        return HelpNormalAdapter.Companion.getTYPE_LEVEL_1();
    }
}
