/*
 * Adds the same left, right and bottom offset to every item of a linear RecyclerView, plus a top
 * offset on the first item only, so neighbouring items are separated by the bottom value alone.
 * Spacings pass once through Global.INSTANCE.dp2px in the private constructor, which is reached
 * from Builder.build.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global;

public class LinearSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int right;
    private int bottom;
    /*
     * 设置是否包含头部
     * */
    private boolean hasHead;

    private LinearSpacingItemDecoration(int left, int top, int right, int bottom, boolean hasHead) {
        this.left = Global.INSTANCE.dp2px(left);
        this.top = Global.INSTANCE.dp2px(top);
        this.right = Global.INSTANCE.dp2px(right);
        this.bottom = Global.INSTANCE.dp2px(bottom);
        this.hasHead = hasHead;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        if (hasHead) {
            // With a header, adapter position 0 gets no offsets here and position 1 becomes the
            // first item, so the top spacing lands above position 1.
            if (position == 0) return;
            position -= 1;
        }
        if (position == 0) { // top edge
            outRect.top = top;
        }
        // With top 10 and bottom 5, the first item has 10 above and 5 below, and each later item
        // only 5 below, giving a gap of 5 between neighbours.
        outRect.bottom = bottom;
        outRect.right = right;
        outRect.left = left;
    }

    public static class Builder {
        private int left;
        private int top;
        private int right;
        private int bottom;
        /**
         * Unlike the grid builder, a header is assumed unless hasHead(false) is called.
         */
        private boolean hasHead = true;

        public Builder() {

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

        public LinearSpacingItemDecoration build() {
            return new LinearSpacingItemDecoration(left, top, right, bottom, hasHead);
        }
    }
}
