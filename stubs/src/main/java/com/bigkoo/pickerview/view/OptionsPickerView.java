// Stands in for Android-PickerView (com.bigkoo.pickerview): a picker with one wheel per list of items.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheels here are platform NumberPickers with labels from each item's String.valueOf, unlike the
 * library, which draws its own wheel views.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final List<NumberPicker> columns = new ArrayList<>();

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> items) {
        setColumns(items);
    }

    /** One wheel per list, each independent of the others, showing each item's text. */
    protected final void setColumns(List<?>... lists) {
        wheels.removeAllViews();
        columns.clear();
        for (int i = 0; i < lists.length; i++) {
            List<?> items = lists[i];
            String[] labels = new String[Math.max(1, items.size())];
            labels[0] = "";
            for (int j = 0; j < items.size(); j++) {
                labels[j] = String.valueOf(items.get(j));
            }
            int selected = i < options.selectOptions.length ? options.selectOptions[i] : 0;
            NumberPicker wheel = addWheel(0, labels.length - 1, Math.max(0, Math.min(selected, labels.length - 1)));
            wheel.setDisplayedValues(labels);
            wheel.setWrapSelectorWheel(false);
            columns.add(wheel);
        }
    }

    /** Turns the wheels to these rows, first wheel first. */
    public void setSelectOptions(int... rows) {
        for (int i = 0; i < rows.length && i < options.selectOptions.length; i++) {
            options.selectOptions[i] = rows[i];
            if (i < columns.size()) {
                columns.get(i).setValue(rows[i]);
            }
        }
    }

    @Override
    public void returnData() {
        int[] rows = new int[3];
        for (int i = 0; i < columns.size() && i < 3; i++) {
            rows[i] = columns.get(i).getValue();
        }
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(rows[0], rows[1], rows[2], submit);
        }
    }
}
