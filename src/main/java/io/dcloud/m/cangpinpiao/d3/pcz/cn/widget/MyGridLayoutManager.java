/*
 * Grid layout manager whose vertical scrolling can be turned off, leaving scroll gestures to an
 * enclosing scrolling view.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 可关闭纵向滚动的 GridLayoutManager（嵌在可滚动页面里时关闭）
 */
public class MyGridLayoutManager extends GridLayoutManager {
    private boolean isScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    public boolean isScrollEnabled() {
        return isScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Off wins over the orientation check; on defers to GridLayoutManager.
        return isScrollEnabled && super.canScrollVertically();
    }
}
