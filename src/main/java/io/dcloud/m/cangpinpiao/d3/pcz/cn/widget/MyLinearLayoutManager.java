/*
 * Linear layout manager whose vertical scrolling can be switched off so an enclosing scrolling
 * view takes the gestures.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 可关闭纵向滚动的 LinearLayoutManager（嵌在可滚动页面里时关闭）
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    public boolean isScrollEnabled() {
        return isScrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Off wins; on defers to LinearLayoutManager's own orientation check.
        return isScrollEnabled && super.canScrollVertically();
    }
}
