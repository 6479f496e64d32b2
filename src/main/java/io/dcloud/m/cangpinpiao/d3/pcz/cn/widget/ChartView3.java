/*
 * Draws a horizontally scrollable combined chart: one series as a line with a shaded area in the
 * upper part, a second as bars near the bottom, a time label under each item, and value labels
 * pinned at the left. setValueArray stores three equal-length lists, rounds each series' maximum
 * up to a scale, clears the fill path and scrolls back to the start. onDraw lays items out left to
 * right from the axis and caches their points in linePoint. Drags call scrollTo directly, and on
 * release the Scroller, stepped by computeScroll, animates back inside the content bounds.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global;

import java.util.ArrayList;
import java.util.List;

public class ChartView3 extends View {
    private Paint linePaint;
    private Paint circlePaint;
    private Paint pathPaint;
    private Paint chartPaint;
    private TextPaint textPaint;
    private TextPaint textTimePaint;
    private TextPaint secondTextPaint;
    private TextPaint growthRatePaint;
    private Paint rectStrokePaint;
    private Paint rectSoildPaint;
    private Paint bgPaint;
    private Rect rect;
    private Context context;
    /**
     * Left x of the vertical axis, set to ChartDrawPaddingStart on the first draw.
     */
    private float ActionX;
    /**
     * ActionY is the line chart's baseline at 65% of the height and SecondActionY the bars' bottom
     * at 95%. ActionY, LineHigh, secondLineHigh, yEndX and baseline are computed only while still
     * zero, so they keep the size seen at the first draw.
     */
    private float ActionY;
    private float SecondActionY;

    private float LineHigh;
    private float secondLineHigh;
    /**
     * Pixels per unit of value for each series, recomputed on every draw from the available height
     * divided by the rounded maximum.
     */
    private double eachScaleWidth;
    private double secondEachScaleWidth;
    private String xActionText = "0";
    private Double valueMaxScale = 0d;
    private float baseline;
    List<Double> valueArray = new ArrayList<>();
    List<String> timeArray = new ArrayList<>();
    List<Integer> bottomValueArray = new ArrayList<>();
    private int bottomValueMaxScale = 0;
    private float ChartDrawPaddingStart;
    ArrayList<Point> linePoint = new ArrayList<>();
    int chartWidth = 0;
    String endChartColor = "#000000";
    String startChartColor = "#000000";
    /**
     * Right edge of the content including a trailing margin, set while drawing the last item and
     * used to clamp the scroll on release.
     */
    float endWidth = 0;
    private boolean scrollEnable = true;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private String valueMaxScaleNumStr;

    public ChartView3(Context context) {
        super(context);
        init(context);
    }

    public ChartView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The same colour is applied to the connecting line segments and to growthRatePaint.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    public void setRectStrokeColor(String rectStrokeColor) {
        rectStrokePaint.setColor(Color.parseColor(rectStrokeColor));
        growthRatePaint.setColor(Color.parseColor(rectStrokeColor));
        postInvalidate();
    }

    public void setEndChartColor(String endChartColor) {
        this.endChartColor = endChartColor;
    }

    public void setStartChartColor(String startChartColor) {
        this.startChartColor = startChartColor;
    }

    /**
     * If the three lists differ in size, a toast is shown and the current data is left untouched.
     * Maxima start from zero, so a series with no positive value gets a scale maximum of 1.
     */
    public void setValueArray(List<Double> valueArray, List<String> timeArray, List<Integer> bottomValueArray) {
        int itemCount = valueArray.size();
        int timeItemCount = timeArray.size();
        int bottomValueCount = bottomValueArray.size();
        if(itemCount!=timeItemCount||itemCount!=bottomValueCount){
            Global.INSTANCE.showToast("数据错误");
            return;
        }
        // Clearing the path makes onDraw rebuild the shaded area from the new points.
        path.reset();
        this.timeArray = timeArray;
        this.bottomValueArray = bottomValueArray;
        valueMaxScale = 0d;
        this.valueArray = valueArray;
        for (int i = 0; i < valueArray.size(); i++) {
            Double number = valueArray.get(i);
            if (number > valueMaxScale) {
                valueMaxScale = number;

            }
        }
        bottomValueMaxScale = 0;
        for (int i = 0; i < bottomValueArray.size(); i++) {
            int number = bottomValueArray.get(i);
            if (number > bottomValueMaxScale) {
                bottomValueMaxScale = number;

            }
        }

        // One reusable Point per item, whose coordinates onDraw fills in.
        linePoint.clear();
        for (int i = 0; i < valueArray.size(); i++) {
            linePoint.add(new Point());
        }
        valueMaxScaleNum = getMaxValue(valueMaxScale.intValue());
        secondValueMaxScaleNum = getMaxValue1(bottomValueMaxScale);
        // Animates from the current offset back to 0, so new data is shown from its first item.
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);

        invalidate();
    }

    /**
     * Drops the last four characters and appends 万, so "123456" becomes "12万". A string shorter
     * than four characters throws StringIndexOutOfBoundsException.
     */
    private String replaceStr(String originalStr) {
        return originalStr.substring(0, originalStr.length() - 4) + "万";
    }

    private double valueMaxScaleNum = 0;
    private double secondValueMaxScaleNum = 0;
    private int unit = 0;
    private int bottomUnit = 0;

    /**
     * unit is ten to the power of one less than the digit count, and the result is the next
     * multiple of unit strictly above the input. For example, 347 has three digits, so unit is 100
     * and the result is (3 + 1) * 100 = 400; 400 gives 500, and 0 gives 1. unit also sets the step
     * of the value labels in onDraw.
     */
    private double getMaxValue(int maxValue) {

        this.unit = (int) ((Math.pow(10, String.valueOf(maxValue).length())) / 10);
        double maxValueResult = ((maxValue / unit) + 1) * unit;
        return maxValueResult;
    }

    /**
     * Same rounding for the bar series, storing its step in bottomUnit.
     */
    private double getMaxValue1(int maxValue) {

        this.bottomUnit = (int) ((Math.pow(10, String.valueOf(maxValue).length())) / 10);
        double maxValueResult = ((maxValue / bottomUnit) + 1) * bottomUnit;
        return maxValueResult;
    }


    private int eachMargin = 10;
    private float yEndX;

    private void init(Context context) {
        this.context = context;
        scroller = new Scroller(context);

        if (path == null) {
            path = new Path();
        }
        chartWidth = dip2px(16);
        ChartDrawPaddingStart = dip2px(46);
        eachMargin = dip2px(15);
        centerCircleHeight = dip2px(0);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(dip2px(2));
        linePaint.setColor(Color.parseColor("#FFDDDDDD"));

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(dip2px(2));
        circlePaint.setColor(Color.parseColor("#E62326"));

        rectStrokePaint = new Paint();
        rectStrokePaint.setAntiAlias(true);
        rectStrokePaint.setStrokeWidth(dip2px(1));
        rectStrokePaint.setStyle(Paint.Style.STROKE);
        rectStrokePaint.setColor(Color.parseColor("#E62326"));

        rectSoildPaint = new Paint();
        rectSoildPaint.setAntiAlias(true);
        rectSoildPaint.setStrokeWidth(dip2px(1));
        rectSoildPaint.setColor(Color.parseColor("#FFFFFF"));
        rectSoildPaint.setStyle(Paint.Style.FILL);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(dip2px(1));
        bgPaint.setColor(Color.parseColor("#FFFFFF"));
        bgPaint.setStyle(Paint.Style.FILL);


        pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        pathPaint.setStrokeWidth(dip2px(1));
        pathPaint.setColor(Color.parseColor("#1AE62326"));
        pathPaint.setStyle(Paint.Style.FILL);

        chartPaint = new Paint();
        chartPaint.setAntiAlias(true);
        chartPaint.setStyle(Paint.Style.FILL);
        chartPaint.setColor(Color.parseColor("#1AE62326"));

        textPaint = new TextPaint();
        textPaint.setTextSize(sp2px(12));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#FF999999"));
        textPaint.setTextAlign(Paint.Align.RIGHT);

        textTimePaint = new TextPaint();
        textTimePaint.setTextSize(sp2px(11));
        textTimePaint.setAntiAlias(true);
        textTimePaint.setColor(Color.parseColor("#FF999999"));
        textTimePaint.setTextAlign(Paint.Align.CENTER);

        secondTextPaint = new TextPaint();
        secondTextPaint.setTextSize(sp2px(12));
        secondTextPaint.setAntiAlias(true);
        secondTextPaint.setColor(Color.parseColor("#FF333333"));
        secondTextPaint.setTextAlign(Paint.Align.RIGHT);

        growthRatePaint = new TextPaint();
        growthRatePaint.setTextSize(sp2px(10));
        growthRatePaint.setAntiAlias(true);
        growthRatePaint.setTextAlign(Paint.Align.CENTER);

        rect = new Rect();


    }

    float clickX = 0;
    float clickY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    float mOffsetX = 0, mOffsetY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnable) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                clickX = event.getRawX();
                clickY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float startLocation = getScrollX();
                // mOffsetX is positive when the finger moves left, which scrolls the content left.
                // clickX is reset after each move, so each step scrolls by the distance since the
                // previous event, while mOffsetY is still measured from the press.
                mOffsetX = clickX - event.getRawX();
                mOffsetY = event.getRawY() - clickY;
                // 横向滑动时禁止父控件拦截事件
                if (Math.abs(mOffsetX) >= Math.abs(mOffsetY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);

                }
                if (mOffsetX == 0) {
                    return true;
                }

                scrollTo((int) (startLocation + mOffsetX), 0);
                clickX = event.getRawX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Below zero, or when the content is narrower than the visible area, the view
                // returns to 0. Past the right end, it stops where endWidth meets yEndX: scrollX
                // 700, yEndX 342 and endWidth 1000 scroll by -42 to 658.
                int scrollX = getScrollX();
                if (scrollX < 0) {
                    scroller.startScroll(scrollX, 0, -scrollX, 0);
                } else if (endWidth < yEndX) {
                    scroller.startScroll(scrollX, 0, -scrollX, 0);
                } else if (scrollX + yEndX > endWidth) {
                    scroller.startScroll(scrollX, 0, -(int) (scrollX + yEndX - endWidth), 0);
                }
                // The tracker is released at the end of each gesture, and a new one is obtained on
                // the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                Log.e("xx", "invalidate");
                invalidate();
                break;
            default:
                break;
        }

        return true;
    }

    @Override
    public void computeScroll() {
        // 先判断 scroller 滚动是否完成
        if (scroller.computeScrollOffset()) {
            // 这里调用view 的scrollTo()完成实际的滚动
            scrollTo(scroller.getCurrX(), 0);

            // 必须调用该方法，否则不一定能看到滚动效果
            postInvalidate();
        }
    }

    /**
     * Unlike dip2px the result is not truncated, so 12sp at scale 2 gives 24.5.
     */
    public float sp2px(float spValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (float) (spValue * scale + 0.5f);
    }

    /**
     * Returns the distance from a line of text's vertical centre to its baseline, so adding it to
     * a y value centres the label on that y.
     */
    public float getBaseLine(Paint p) {
        Paint.FontMetrics fontMetrics = p.getFontMetrics();
        return (float) ((fontMetrics.descent - fontMetrics.ascent) / 2.0 - fontMetrics.descent);
    }

    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private Path path;
    int centerCircleHeight;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            if (ActionX == 0) {
                ActionX = (float) ChartDrawPaddingStart;
            }
            if (ActionY == 0) {
                ActionY = (float) getHeight() * 65 / 100;
            }
            SecondActionY = (float) getHeight() * 95 / 100;
            if (baseline == 0) {
                baseline = getBaseLine(textPaint);
            }
            float SecondPaddingTop = getHeight() / 10.0F;
            if (yEndX == 0) {
                yEndX = (float) getWidth() * 95 / 100;
            }
            float SecondLineHighPaddingTop =(float) getHeight() * 75 / 100;
            if (LineHigh == 0) {
                LineHigh = ActionY - SecondPaddingTop;
            }
            if (secondLineHigh == 0) {
                secondLineHigh = SecondActionY - SecondLineHighPaddingTop;
            }
            // With a height of 400, ActionY is 260 and the top padding 40, so LineHigh is 220.
            // With a scale maximum of 400 each unit is 0.55px, and a value of 200 is plotted at y
            // 260 - 110 = 150.
            eachScaleWidth = LineHigh / valueMaxScaleNum;
            secondEachScaleWidth = secondLineHigh / secondValueMaxScaleNum;
            float currentScaleWidth = ActionX;
            for (int i = 0; i < valueArray.size(); i++) {
                Double number = valueArray.get(i);
                int bottomNumber = bottomValueArray.get(i);
                String timeStr = timeArray.get(i);
                // At density 1 (margin 15, bar width 16, axis at 46), items start at x 61, 92, 123
                // and so on, and each point sits at its bar's centre.
                if (i == 0) {
                    currentScaleWidth += eachMargin;
                } else {
                    currentScaleWidth += eachMargin + chartWidth;
                }
                if (i == valueArray.size() - 1) {
                    endWidth = currentScaleWidth + eachMargin + chartWidth;
                }
                Point point = linePoint.get(i);
                point.set((int) (currentScaleWidth + (chartWidth / 2)), (int) (ActionY - (eachScaleWidth * number)));
                //优化操作，图片不在屏幕显示范围不绘制
                if (chartWidth + currentScaleWidth < getScrollX() + ActionX) {
                } else if (currentScaleWidth > getScrollX() + getWidth()) {
                } else {
                    canvas.drawRect(currentScaleWidth, (float) (SecondActionY - (secondEachScaleWidth * bottomNumber)), currentScaleWidth + chartWidth, SecondActionY, chartPaint);
                    if (timeStr != null) {
                        canvas.drawText(timeStr, chartWidth / 2.0F + currentScaleWidth, ActionY + dip2px(18), textTimePaint);
                    }
                }
            }
            // Circles and connecting lines are drawn for every point, including those scrolled off
            // screen.
            for (int k = 0; k < linePoint.size(); k++) {
                float nowStartX = linePoint.get(k).x;
                float nowStartY = linePoint.get(k).y;
                canvas.drawCircle(nowStartX, nowStartY, dip2px(5), circlePaint);
                if (k != 0) {
                    canvas.drawLine(linePoint.get(k - 1).x, linePoint.get(k - 1).y, nowStartX, nowStartY, rectStrokePaint);
                }
            }



            // Built once per data set: from the baseline under the first point, through every
            // point, down to the baseline under the last, then closed to form the shaded area. A
            // single point gives only a vertical segment.
            if (path.isEmpty()) {
                for (int j = 0; j < linePoint.size(); j++) {
                    float nowStartX = linePoint.get(j).x;
                    float nowStartY = linePoint.get(j).y;
                    if (j != 0) {
                        path.lineTo(nowStartX, nowStartY);
                        if (j == linePoint.size() - 1) {
                            path.lineTo(nowStartX, ActionY);
                            path.close();
                        }
                    } else {
                        path.moveTo(nowStartX, ActionY);
                        path.lineTo(nowStartX, nowStartY);
                    }
                }

            }
            canvas.drawPath(path, pathPaint);
            canvas.drawLine(getScrollX(), ActionY, getScrollX() + yEndX, ActionY, linePaint);
            // The white strips are drawn after the content, so anything scrolled left of the axis
            // or right of yEndX is covered. They come before the labels and axis line so those
            // stay visible.
            canvas.drawRect(getScrollX(), 0, getScrollX() + ActionX + dip2px(1), getHeight(), bgPaint);

            // Labels run from 0 to the scale maximum in steps of unit, e.g. 0, 100 ... 400. They
            // are drawn at getScrollX() offsets so they stay fixed while the chart scrolls.
            for (int i = 0; i <= valueMaxScaleNum; i += unit) {
                canvas.drawText(i + "", getScrollX() + ChartDrawPaddingStart - dip2px(4), (float) (ActionY - (eachScaleWidth * i) + baseline), textPaint);
                // 未设置数据前刻度单位为0，避免死循环
                if (unit <= 0) {
                    break;
                }
            }
            canvas.drawText("成交量", getScrollX() + ChartDrawPaddingStart, (float) (SecondActionY - secondLineHigh + baseline + dip2px(20)), secondTextPaint);

            canvas.drawRect(getScrollX() + yEndX, 0, getScrollX() + getWidth(), getHeight(), bgPaint);
            canvas.drawLine(getScrollX() + ActionX, ActionY + dip2px(1), getScrollX() + ActionX, SecondPaddingTop, linePaint);

        } else {

            // On older versions a message is drawn instead of the chart.
            canvas.drawText("手机系统版本过低，无法显示", 0, 0, pathPaint);
        }
    }

}
