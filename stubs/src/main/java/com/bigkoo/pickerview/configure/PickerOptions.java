// Stands in for Android-PickerView (com.bigkoo.pickerview): the settings a builder hands to its picker.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public String titleText = "", submitText, cancelText;
    public int submitColor = 0xFF057DFF, cancelColor = 0xFF057DFF, titleBgColor = 0xFFF5F5F5, textColorCenter = 0xFF2A2A2A;
    public int subCalSize = 17, contentTextSize = 18;
    /** Selected row of each column. */
    public int[] selectOptions = new int[3];
    /** Time picker: shown date, allowed range, columns (year, month, day, hours, minutes, seconds, am/pm). */
    public Calendar date, startDate, endDate;
    public boolean[] type = {true, true, true, false, false, false};
    /** 1: hours 0-23; otherwise hours 1-12 with an am/pm column when type[6] is set. */
    public int hours24 = 1;
}
