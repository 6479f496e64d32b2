/*
 * Items for a multi-type list built on MultiItemEntity: getItemType reports TYPE_ADD (0) or
 * TYPE_PIC (1) so the adapter can pick the row kind, and a picture item also carries its URL.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PicMultiInfo implements MultiItemEntity {

    public static final int TYPE_ADD = 0;
    public static final int TYPE_PIC = 1;

    private String picUrl;
    private int itemType;

    public String getPicUrl()
    {
        return picUrl;
    }
    public void setPicUrl(String picUrl)
    {
        this.picUrl=picUrl;
    }

    /**
     * itemType is fixed here and has no setter; any int is accepted, not only the two constants.
     */
    public PicMultiInfo(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
