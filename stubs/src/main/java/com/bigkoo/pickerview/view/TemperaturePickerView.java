// Stands in for Android-PickerView (com.bigkoo.pickerview, the app's variant): three independent wheels (e.g. degrees, ".", tenths).
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class TemperaturePickerView<T> extends OptionsPickerView<T> {
    public TemperaturePickerView(PickerOptions options) {
        super(options);
    }

    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        setColumns(options1Items, options2Items, options3Items);
    }
}
