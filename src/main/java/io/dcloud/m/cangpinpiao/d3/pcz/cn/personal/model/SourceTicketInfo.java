/*
 * Describes one commodity for display: catalog id, code, name, count, cover image, master name,
 * first putaway time, and a list of putaway ids. Accessors store and return values as given, with
 * no checks or derived fields.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

import java.util.List;

public class SourceTicketInfo {

    private int commodityCatalogId;
    private String commodityCode;
    /**
     * commodityCount is not tied to the size of putawayIdList, so the two can disagree.
     */
    private int commodityCount;
    private String commodityName;
    private String coverImageUrl;
    private String masterName;
    private String timeFirstPutaway;
    /**
     * The list is typed List<?>, so its element type is unknown here: reading an element gives an
     * Object that needs a cast, and nothing but null can be added through this reference.
     */
    private List<?> putawayIdList;

    public int getCommodityCatalogId() {
        return commodityCatalogId;
    }

    public void setCommodityCatalogId(int commodityCatalogId) {
        this.commodityCatalogId = commodityCatalogId;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public void setCommodityCode(String commodityCode) {
        this.commodityCode = commodityCode;
    }

    public int getCommodityCount() {
        return commodityCount;
    }

    public void setCommodityCount(int commodityCount) {
        this.commodityCount = commodityCount;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    /**
     * A plain string with no date parsing here, so ordering by it works only as text.
     */
    public String getTimeFirstPutaway() {
        return timeFirstPutaway;
    }

    public void setTimeFirstPutaway(String timeFirstPutaway) {
        this.timeFirstPutaway = timeFirstPutaway;
    }

    public List<?> getPutawayIdList() {
        return putawayIdList;
    }

    public void setPutawayIdList(List<?> putawayIdList) {
        this.putawayIdList = putawayIdList;
    }
}
