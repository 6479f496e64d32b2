// Stand-in for the LoopView wheel library (com.weigan.loopview), written from the app's calls.
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings: the selected item in the middle in the centre colour, its
 * neighbours above and below in the outer colour. Dragging moves one item per row height and
 * reports the selected index when the finger lifts.
 */
public class LoopView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<>();
    private int selected;
    private OnItemSelectedListener listener;
    private float downY;
    private int downSelected;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(0xff313131);
        outerPaint.setColor(0xffafafaf);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(15f);
    }

    public void setItems(List<String> items) {
        this.items = items;
        invalidate();
    }

    public void setInitPosition(int position) {
        selected = position;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerPaint.setColor(color);
        invalidate();
    }

    public void setOuterTextColor(int color) {
        outerPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()) / 2;
        centerPaint.setTextSize(px);
        outerPaint.setTextSize(px);
        requestLayout();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return selected;
    }

    private float rowHeight() {
        return centerPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always three rows tall here, the selected item and one neighbour on each side; the
        // library's wheel shows more items, drawn on a curve.
        int height = resolveSize((int) (rowHeight() * 3), heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float x = getWidth() / 2f;
        float middle = getHeight() / 2f + centerPaint.getTextSize() / 3;
        int n = items.size();
        canvas.drawText(items.get(((selected - 1) % n + n) % n), x, middle - rowHeight(), outerPaint);
        canvas.drawText(items.get(selected % n), x, middle, centerPaint);
        canvas.drawText(items.get((selected + 1) % n), x, middle + rowHeight(), outerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
                int n = items.size();
                int steps = (int) ((downY - event.getY()) / rowHeight());
                selected = ((downSelected + steps) % n + n) % n;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    // Reports the index as soon as the finger lifts, with no fling or snapping;
                    // the library reports it only after the wheel's scroll settles.
                    listener.onItemSelected(selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
