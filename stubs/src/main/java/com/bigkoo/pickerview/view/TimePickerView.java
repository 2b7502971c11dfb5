// Stands in for Android-PickerView (com.bigkoo.pickerview): a date/time picker, one wheel per field the type array turns on.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 * Fields are shown on platform NumberPickers here, unlike the library, which draws its own wheel
 * views.
 */
public class TimePickerView extends BasePickerView {
    private static final NumberPicker.Formatter TWO_DIGITS = v -> String.format(Locale.getDefault(), "%02d", v);
    private final Calendar date = Calendar.getInstance();
    private final boolean twelveHours;
    private NumberPicker year, month, day, hour, minute, second, amPm;

    public TimePickerView(PickerOptions options) {
        super(options);
        if (options.date != null) {
            date.setTimeInMillis(options.date.getTimeInMillis());
        }
        boolean[] type = options.type;
        twelveHours = type.length > 6 && type[6] && options.hours24 != 1;
        if (type[0]) {
            int first = options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
            year = addWheel(first, options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100, first);
            year.setWrapSelectorWheel(false);
            year.setOnValueChangedListener((picker, oldValue, newValue) -> updateDays());
        }
        if (type[1]) {
            month = addWheel(1, 12, 1);
            month.setFormatter(TWO_DIGITS);
            month.setOnValueChangedListener((picker, oldValue, newValue) -> updateDays());
        }
        if (type[2]) {
            day = addWheel(1, 31, 1);
            day.setFormatter(TWO_DIGITS);
        }
        if (type[3]) {
            hour = twelveHours ? addWheel(1, 12, 12) : addWheel(0, 23, 0);
            hour.setFormatter(TWO_DIGITS);
        }
        if (type[4]) {
            minute = addWheel(0, 59, 0);
            minute.setFormatter(TWO_DIGITS);
        }
        if (type[5]) {
            second = addWheel(0, 59, 0);
            second.setFormatter(TWO_DIGITS);
        }
        if (twelveHours) {
            amPm = addWheel(0, 1, 0);
            amPm.setDisplayedValues(new DateFormatSymbols().getAmPmStrings());
        }
        setDate(date);
    }

    /** Turns the wheels to this date and time. */
    public void setDate(Calendar value) {
        date.setTimeInMillis(value.getTimeInMillis());
        if (year != null) year.setValue(date.get(Calendar.YEAR));
        if (month != null) month.setValue(date.get(Calendar.MONTH) + 1);
        updateDays();
        if (day != null) day.setValue(date.get(Calendar.DAY_OF_MONTH));
        int h = date.get(Calendar.HOUR_OF_DAY);
        if (hour != null) hour.setValue(twelveHours ? (h % 12 == 0 ? 12 : h % 12) : h);
        if (amPm != null) amPm.setValue(h < 12 ? 0 : 1);
        if (minute != null) minute.setValue(date.get(Calendar.MINUTE));
        if (second != null) second.setValue(date.get(Calendar.SECOND));
    }

    private Calendar chosenDay() {
        Calendar c = (Calendar) date.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        if (year != null) c.set(Calendar.YEAR, year.getValue());
        if (month != null) c.set(Calendar.MONTH, month.getValue() - 1);
        return c;
    }

    private void updateDays() {
        if (day != null) {
            day.setMaxValue(chosenDay().getActualMaximum(Calendar.DAY_OF_MONTH));
        }
    }

    @Override
    public void returnData() {
        Calendar c = chosenDay();
        c.set(Calendar.DAY_OF_MONTH, Math.min(day != null ? day.getValue() : date.get(Calendar.DAY_OF_MONTH),
                c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (hour != null) c.set(Calendar.HOUR_OF_DAY, twelveHours ? hour.getValue() % 12 + 12 * amPm.getValue() : hour.getValue());
        if (minute != null) c.set(Calendar.MINUTE, minute.getValue());
        if (second != null) c.set(Calendar.SECOND, second.getValue());
        c.set(Calendar.MILLISECOND, 0);
        // The range bounds the day; the time of day stays as chosen.
        if (options.startDate != null && dayOf(c) < dayOf(options.startDate)) moveToDayOf(c, options.startDate);
        if (options.endDate != null && dayOf(c) > dayOf(options.endDate)) moveToDayOf(c, options.endDate);
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(c.getTime(), submit);
        }
    }

    private static int dayOf(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private static void moveToDayOf(Calendar c, Calendar bound) {
        c.set(bound.get(Calendar.YEAR), bound.get(Calendar.MONTH), bound.get(Calendar.DAY_OF_MONTH));
    }
}
