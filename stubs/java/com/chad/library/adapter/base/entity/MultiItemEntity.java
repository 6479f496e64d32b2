// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (MultiItemEntity), written from the app's calls.
package com.chad.library.adapter.base.entity;

/** A row that names its own view type; BaseMultiItemQuickAdapter picks the row layout by it. */
public interface MultiItemEntity {
    int getItemType();
}
