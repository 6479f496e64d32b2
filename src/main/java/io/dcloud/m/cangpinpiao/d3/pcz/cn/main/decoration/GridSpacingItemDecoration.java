/*
 * Sets per-item offsets for a grid RecyclerView from spacings chosen through the nested Builder.
 * build passes the Builder values to the private constructor, which converts each spacing once
 * through Global.INSTANCE.dp2px. getItemOffsets then maps each adapter position to a grid column,
 * optionally skipping a leading header at position 0, and applies the stored values.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private boolean includeEdge;
    /*
     * 设置是否包含头部
     * */
    private boolean hasHead;

    private GridSpacingItemDecoration(int spanCount, int left, int top, int right, int bottom, boolean includeEdge, boolean hasHead) {
        this.spanCount = spanCount;
        this.left = Global.INSTANCE.dp2px(left);
        this.top = Global.INSTANCE.dp2px(top);
        this.right = Global.INSTANCE.dp2px(right);
        this.bottom = Global.INSTANCE.dp2px(bottom);
        this.includeEdge = includeEdge;
        this.hasHead = hasHead;
    }

    /**
     * Here `left` acts as the outer-edge gap and `right` as the inner gap: with spanCount 3, left
     * 16 and right 8, column 0 gets 16 left and 8 right, column 1 gets 8 and 8, and column 2 gets
     * 8 left and 16 right. Only the first row gets a top offset, and every item gets the bottom
     * one.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position

        if (hasHead) {
            // The header leaves outRect untouched, and the other positions shift down by one so
            // the first grid item counts as column 0 of the first row.
            if (position == 0) return;
            position -= 1;
        }

        if (position < spanCount) { // top edge
            outRect.top = top;
        }

        // spanCount must be at least 1: the Builder leaves it 0 unless spanCount() is called, and
        // taking a remainder by 0 throws ArithmeticException.
        int column = position % spanCount;

        if (column == 0) {
            outRect.left = left;
            outRect.right = right;
        } else if (column == spanCount - 1) {
            outRect.left = right;
            outRect.right = left;
        } else {
            outRect.left = right;
            outRect.right = right;
        }
        outRect.bottom = bottom; // item bottom
    }

    public static class Builder {
        private int spanCount;
        private int left;
        private int top;
        private int right;
        private int bottom;
        private boolean includeEdge;
        private boolean hasHead;

        public Builder() {

        }

        public Builder spanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public Builder left(int left) {
            this.left = left;
            return this;
        }

        public Builder top(int top) {
            this.top = top;
            return this;
        }

        public Builder right(int right) {
            this.right = right;
            return this;
        }

        public Builder bottom(int bottom) {
            this.bottom = bottom;
            return this;
        }

        public Builder hasHead(boolean hasHead) {
            this.hasHead = hasHead;
            return this;
        }

        public Builder includeEdge(boolean includeEdge) {
            this.includeEdge = includeEdge;
            return this;
        }

        public GridSpacingItemDecoration build() {
            return new GridSpacingItemDecoration(spanCount, left, top, right, bottom, includeEdge, hasHead);
        }
    }
}
