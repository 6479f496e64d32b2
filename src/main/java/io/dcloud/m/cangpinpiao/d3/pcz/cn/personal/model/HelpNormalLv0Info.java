/*
 * Represents a top-level FAQ catalog row in an expandable list, holding a catalog id and name plus
 * child HelpNormalLv1Info items through AbstractExpandableItem.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.HelpNormalAdapter;

public class HelpNormalLv0Info extends AbstractExpandableItem<HelpNormalLv1Info> implements MultiItemEntity {

    private int faqCatalogId;
    private String faqCatalogName;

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

    @Override
    public int getItemType() {
        // Reads the level-0 type constant from HelpNormalAdapter's Kotlin companion, so this row's
        // type stays in step with the adapter if that constant changes.
        return HelpNormalAdapter.Companion.getTYPE_LEVEL_0();
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
