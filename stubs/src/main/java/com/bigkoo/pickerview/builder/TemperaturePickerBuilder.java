// Stands in for Android-PickerView (com.bigkoo.pickerview, the app's variant): builds a picker of three independent columns.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.TemperaturePickerView;

public class TemperaturePickerBuilder extends BasePickerBuilder<TemperaturePickerBuilder> {
    public TemperaturePickerBuilder(Context context, OnOptionsSelectListener listener) {
        options.context = context;
        options.optionsSelectListener = listener;
    }

    public TemperaturePickerBuilder setSelectOptions(int option1, int option2, int option3) {
        options.selectOptions = new int[]{option1, option2, option3};
        return this;
    }

    public <T> TemperaturePickerView<T> build() {
        return new TemperaturePickerView<>(options);
    }
}
