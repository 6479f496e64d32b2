// Stand-in for Android-PickerView 3 (TimePickerView), written from the app's calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.view.BasePickerView;

import java.util.Calendar;
import java.util.Date;

/** Picks a date and time; setType chooses which of year, month, day, hour, minute, second show. */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final Calendar calendar;
    private final NumberPicker[] wheelViews = new NumberPicker[6];

    private TimePickerView(Builder builder) {
        super(builder.context);
        this.listener = builder.listener;
        this.outSideCancelable = builder.outSideCancelable;
        this.textColorCenter = builder.textColorCenter;
        this.calendar = (Calendar) (builder.date != null ? builder.date : Calendar.getInstance()).clone();
        tvTitle.setText(builder.title);
        if (builder.cancelColor != null) btnCancel.setTextColor(builder.cancelColor);
        if (builder.submitColor != null) btnSubmit.setTextColor(builder.submitColor);
        for (int i = 0; i < 6; i++) {
            if (!builder.type[i]) continue;
            final int field = FIELDS[i];
            NumberPicker wheel = addWheel();
            wheelViews[i] = wheel;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                calendar.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                refresh();
            });
        }
        refresh();
    }

    /** Puts each shown wheel on the calendar's value, keeping the day within its month. */
    private void refresh() {
        for (int i = 0; i < 6; i++) {
            NumberPicker wheel = wheelViews[i];
            if (wheel == null) continue;
            int field = FIELDS[i];
            int offset = field == Calendar.MONTH ? 1 : 0;
            wheel.setMinValue(field == Calendar.YEAR ? 1900 : calendar.getActualMinimum(field) + offset);
            wheel.setMaxValue(field == Calendar.YEAR ? 2100 : calendar.getActualMaximum(field) + offset);
            wheel.setValue(calendar.get(field) + offset);
        }
    }

    @Override
    protected void onSubmit(View clickView) {
        if (listener != null) listener.onTimeSelect(calendar.getTime(), clickView);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private Calendar date;
        private String title = "";
        private boolean outSideCancelable = true;
        private int textColorCenter = 0xFF000000;
        private Integer cancelColor;
        private Integer submitColor;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelColor(int color) {
            this.cancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            this.submitColor = color;
            return this;
        }

        /**
         * Ignored here, while Android-PickerView draws the lines around the chosen row in this
         * color.
         */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
