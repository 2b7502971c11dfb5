// Stands in for Android-PickerView (com.bigkoo.pickerview): builds a date/time picker.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder extends BasePickerBuilder<TimePickerBuilder> {
    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options.context = context;
        options.timeSelectListener = listener;
    }

    public TimePickerBuilder setDate(Calendar date) {
        options.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    /** Columns shown: year, month, day, hours, minutes, seconds and (optional 7th) am/pm. */
    public TimePickerBuilder setType(boolean[] type) {
        options.type = type;
        return this;
    }

    /** 1 for a 24-hour clock; any other value gives 12-hour rows when the am/pm column is on. */
    public TimePickerBuilder is24Hours(int hours24) {
        options.hours24 = hours24;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
