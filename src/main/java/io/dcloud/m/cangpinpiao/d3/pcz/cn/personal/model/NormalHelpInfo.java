/*
 * Groups help entries under one FAQ catalog: the catalog id and name, plus a list of FaqListBean
 * items, each with its own id, title, text and create and update times. Every accessor just stores
 * or returns its field.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

import java.util.List;

public class NormalHelpInfo {

    /**
     * The catalog id is held both here and in each FaqListBean; nothing keeps them equal, so an
     * item can name a different catalog from the group holding it.
     */
    private int faqCatalogId;
    private String faqCatalogName;
    private List<FaqListBean> faqList;

    public int getFaqCatalogId() {
        return faqCatalogId;
    }

    public void setFaqCatalogId(int faqCatalogId) {
        this.faqCatalogId = faqCatalogId;
    }

    public String getFaqCatalogName() {
        return faqCatalogName;
    }

    public void setFaqCatalogName(String faqCatalogName) {
        this.faqCatalogName = faqCatalogName;
    }

    /**
     * Returns the live list reference, null when never set, so callers must check before
     * iterating.
     */
    public List<FaqListBean> getFaqList() {
        return faqList;
    }

    public void setFaqList(List<FaqListBean> faqList) {
        this.faqList = faqList;
    }

    public static class FaqListBean {

        private int faqCatalogId;
        private int id;
        private String text;
        /**
         * Both time fields are plain strings with no parsing or format check here, so comparing
         * them works only as text.
         */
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
    }
}
