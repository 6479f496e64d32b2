// Stand-in for Android-PickerView 3 (OptionsPickerView), written from the app's calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

/**
 * Picks one item from a list, or linked items from up to three levels (the second level lists
 * depend on the first choice, the third on the first two), and reports their indexes.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final boolean[] cyclic;
    private final int[] selected;
    private final NumberPicker[] wheelViews = new NumberPicker[3];
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    private OptionsPickerView(Builder builder) {
        super(builder.context);
        this.listener = builder.listener;
        this.cyclic = builder.cyclic;
        this.selected = builder.selectOptions.clone();
        this.outSideCancelable = builder.outSideCancelable;
        this.textColorCenter = builder.textColorCenter;
        this.contentTextSize = builder.contentTextSize;
        tvTitle.setText(builder.title);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wheels.removeAllViews();
        int levels = options3Items != null ? 3 : options2Items != null ? 2 : 1;
        for (int i = 0; i < levels; i++) {
            final int level = i;
            wheelViews[i] = addWheel();
            wheelViews[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                selected[level] = newVal;
                refill(level + 1);
            });
        }
        refill(0);
    }

    /** Fills the wheel of this level and the ones below it from the current choices. */
    private void refill(int level) {
        for (int i = level; i < 3 && wheelViews[i] != null; i++) {
            List<?> items = itemsOf(i);
            if (selected[i] >= items.size() || selected[i] < 0) selected[i] = 0;
            NumberPicker wheel = wheelViews[i];
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(Math.max(0, items.size() - 1));
            String[] texts = new String[Math.max(1, items.size())];
            texts[0] = "";
            for (int j = 0; j < items.size(); j++) texts[j] = textOf(items.get(j));
            wheel.setDisplayedValues(texts);
            wheel.setWrapSelectorWheel(cyclic[i]);
            wheel.setValue(selected[i]);
            wheel.setEnabled(!items.isEmpty());
        }
    }

    private List<?> itemsOf(int level) {
        List<?> items = null;
        if (level == 0) items = options1Items;
        else if (level == 1 && options2Items != null && selected[0] < options2Items.size()) items = options2Items.get(selected[0]);
        else if (level == 2 && options3Items != null && selected[0] < options3Items.size()) {
            List<List<T>> second = options3Items.get(selected[0]);
            if (second != null && selected[1] < second.size()) items = second.get(selected[1]);
        }
        return items == null ? java.util.Collections.emptyList() : items;
    }

    private static String textOf(Object item) {
        if (item instanceof IPickerViewData) return ((IPickerViewData) item).getPickerViewText();
        return String.valueOf(item);
    }

    @Override
    protected void onSubmit(View clickView) {
        if (listener != null) listener.onOptionsSelect(selected[0], selected[1], selected[2], clickView);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private boolean outSideCancelable = true;
        private int textColorCenter = 0xFF000000;
        private int contentTextSize = 0;
        private final boolean[] cyclic = new boolean[3];
        private final int[] selectOptions = new int[3];

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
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

        public Builder setContentTextSize(int textSize) {
            this.contentTextSize = textSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic[0] = cyclic1;
            cyclic[1] = cyclic2;
            cyclic[2] = cyclic3;
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            selectOptions[0] = option1;
            selectOptions[1] = option2;
            selectOptions[2] = option3;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
