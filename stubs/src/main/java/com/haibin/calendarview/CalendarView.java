// Stands in for haibin CalendarView (com.haibin.calendarview): a month grid that marks the scheme days it is given and reports the selected day and month changes.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarSelectListener {
        /**
         * The stub never calls this because it has no date range, while the library calls it for a
         * click outside the set range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    private static final int SELECTED_BACKGROUND = 0xFFDDF2E4;
    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnMonthChangeListener monthChangeListener;
    private OnCalendarSelectListener selectListener;
    private final TextView backgroundMonth;
    private final LinearLayout weeks;
    private final TextView[] cells = new TextView[42];

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = day(curYear, curMonth, curDay);

        backgroundMonth = new TextView(context);
        backgroundMonth.setTextSize(96);
        backgroundMonth.setTextColor(0x14000000);
        backgroundMonth.setGravity(Gravity.CENTER);
        backgroundMonth.setText(String.valueOf(curMonth));
        addView(backgroundMonth, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        weeks = new LinearLayout(context);
        weeks.setOrientation(LinearLayout.VERTICAL);
        addView(weeks, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        String[] names = new DateFormatSymbols().getShortWeekdays();
        LinearLayout header = row(context);
        for (int i = java.util.Calendar.SUNDAY; i <= java.util.Calendar.SATURDAY; i++) {
            TextView name = cell(context);
            name.setText(names[i]);
            name.setTextColor(Color.GRAY);
            header.addView(name);
        }
        for (int w = 0; w < 6; w++) {
            LinearLayout week = row(context);
            for (int d = 0; d < 7; d++) {
                final TextView cell = cell(context);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        if (tag instanceof Calendar) {
                            select((Calendar) tag);
                        }
                    }
                });
                cells[w * 7 + d] = cell;
                week.addView(cell);
            }
        }
        render();
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        weeks.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    /** Fills the grid with the shown month, its marked days in their colours and the selected day. */
    private void render() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int d = i - offset + 1;
            cell.setBackgroundColor(Color.TRANSPARENT);
            cell.setTextColor(Color.DKGRAY);
            if (d < 1 || d > days) {
                cell.setText("");
                cell.setTag(null);
                cell.setClickable(false);
                continue;
            }
            Calendar c = day(shownYear, shownMonth, d);
            Calendar scheme = schemes.get(c.toString());
            if (scheme != null) {
                c = scheme;
                if (scheme.getSchemeColor() != 0) {
                    cell.setBackgroundColor(scheme.getSchemeColor());
                }
                if (scheme.getSchemeTextColor() != 0) {
                    cell.setTextColor(scheme.getSchemeTextColor());
                }
            }
            if (selected != null && selected.toString().equals(c.toString()) && (scheme == null || scheme.getSchemeColor() == 0)) {
                cell.setBackgroundColor(SELECTED_BACKGROUND);
            }
            cell.setText(String.valueOf(d));
            cell.setTag(c);
            cell.setClickable(true);
        }
    }

    private void select(Calendar calendar) {
        selected = calendar;
        render();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, true);
        }
    }

    private void showMonth(int year, int month) {
        shownYear = year;
        shownMonth = month;
        render();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    /** Today's year. */
    public int getCurYear() {
        return curYear;
    }

    /** Today's month, 1-based. */
    public int getCurMonth() {
        return curMonth;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    /** The large month text drawn behind the grid. */
    public void setTvBackgroundMonth(String month) {
        backgroundMonth.setText(month);
    }

    /** Marks the days of the map, keyed by each day's Calendar.toString(); the marks before are dropped. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<String, Calendar>() : new HashMap<>(schemeDates);
        render();
    }

    /**
     * smoothScroll is ignored and the grid redraws at once, while the library's view animates the
     * page change when it is true.
     */
    public void scrollToPre(boolean smoothScroll) {
        showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    public void scrollToNext(boolean smoothScroll) {
        showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }
}
