/*
 * Draws a horizontal row of page-indicator dots near the middle of the view, with the dot at the
 * current index drawn as a wider yellow pill and the others as small grey dots. Callers set the
 * dot count and current index, and each setter triggers a redraw. All positions are recomputed
 * from the view size on every draw.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global;

public class BannerView extends View {
    private Paint mPaint;
    private Paint usePaint;
    private Paint yellowPaint;
    /**
     * eventCircleMargin is the gap between dots, circleRadius the dot radius, and
     * selectCircleRadius half the selected pill's width, all set in pixels from dp in init.
     */
    float eventCircleMargin = 0;
    float circleRadius = 0;

    float selectCircleRadius = 0;

    private float xActionX;
    private float xActionY;

    private int circleNum = 4;

    double startCenterX = 0;

    /**
     * This index is compared with the loop counter in onDraw, so a value outside 0..circleNum-1
     * leaves every dot grey.
     */
    private int nowCirclePosition = 0;

    private Context context;

    public BannerView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    public void setCircleNum(int circleNum) {
        this.circleNum = circleNum;
        invalidate();
    }
    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();

    }
    private void init() {
        eventCircleMargin = dip2px(8);
        circleRadius = dip2px(3);
        selectCircleRadius = dip2px(10);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#FFCCCCCC"));
        mPaint.setStyle(Paint.Style.FILL);

        yellowPaint = new Paint();
        yellowPaint.setAntiAlias(true);
        yellowPaint.setColor(Color.parseColor("#FFFBC02D"));
        yellowPaint.setStyle(Paint.Style.FILL);
    }
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 2.75 gives
     * 8.25 + 0.5, truncated to 8.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
         xActionX = getWidth();
        xActionY = getHeight();

        float start = xActionX / 2;



        // At density 1 (margin 8, radius 3, pill half-width 10), four dots give width/2 - 14 - 4 -
        // 3 - 10, so startCenterX is width/2 - 31.
        if (circleNum % 2 == 0) {
            startCenterX = start - ((double) circleNum * 1.0 / 2.0 - 1.0) * (eventCircleMargin + circleRadius * 2) -
                    eventCircleMargin / 2 -
                    circleRadius -
                    selectCircleRadius;
        } else {
            // circleNum / 2 is integer division, so three dots give 1 and startCenterX is width/2
            // - 14 - 10 at density 1.
            startCenterX = start - circleNum / 2 * (eventCircleMargin + circleRadius * 2) -
                    selectCircleRadius;

        }
        float starLocation = 0;
        float endLocation = 0;
        for (int i = 0; i < circleNum; i++) {
            float robun = circleRadius;
            if (i == 0) {
                starLocation = (float) startCenterX - circleRadius;

            } else {
                // Each dot begins one margin after the previous dot's right edge, so the wider
                // pill shifts every later dot to the right.
                starLocation = endLocation + eventCircleMargin;
            }
            if (nowCirclePosition == i) {
                usePaint = yellowPaint;
                robun = selectCircleRadius;
            } else {
                usePaint = mPaint;
                robun = circleRadius;
            }

            endLocation = starLocation + robun * 2;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                // Every dot is 2 * circleRadius tall with corner radius circleRadius, so a dot 2 *
                // circleRadius wide renders as a circle and the selected one as a pill.
                canvas.drawRoundRect(starLocation, xActionY / 2 - circleRadius, starLocation + robun * 2, xActionY / 2 + circleRadius, circleRadius, circleRadius, usePaint);
            } else {
                Global.INSTANCE.showToast("手机系统版本过低，可能无法完整运行，抱歉");
                canvas.drawRect(starLocation, xActionY / 2 - circleRadius, starLocation + robun * 2, xActionY / 2 + circleRadius, usePaint);
            }

        }


    }

    public int getNowCirclePosition() {
        return nowCirclePosition;
    }

    public void setNowCirclePosition(int position) {
        this.nowCirclePosition = position;
        invalidate();
    }


    }
