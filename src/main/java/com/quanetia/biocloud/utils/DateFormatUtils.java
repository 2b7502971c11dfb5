/*
 * Formats and parses dates and times for display, using patterns the user chose in SpUtils
 * preferences and a time zone ID stored under zoinId. Display formatters build a new
 * SimpleDateFormat per call in CommonConstants.TIMELOCALLANGUAGE, while the parsing helpers use
 * the default locale. Two cached 24-hour strings for the start and end of a day are filled lazily
 * and refreshed by init. Most parse failures are caught and replaced by the current time, so
 * callers get a value rather than an exception.
 */
package com.quanetia.biocloud.utils;

import android.content.Context;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.config.CommonConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatUtils {

    /**
     * Cached results of getDefaultStartTime and getDefaultEndTime; null means not yet computed,
     * and once set they are reused until init clears and recomputes them.
     */
    public static String DEFAULT_START_TIME;
    public static String DEFAULT_END_TIME;

    public static void init(Context context){
        DEFAULT_START_TIME = null;
        DEFAULT_END_TIME = null;
        getDefaultEndTime(context);
        getDefaultStartTime(context);
    }

    /**
     * get default start time. eg:00:00
     * @param context
     * @return
     */
    public static String getDefaultStartTime(Context context){
        if (DEFAULT_START_TIME == null) {
            Calendar calendar = Calendar.getInstance();
            // Only hour, minute and second are set and the date stays today's, which does not
            // matter because the HH:mm pattern prints only the time, giving 00:00; the end time
            // likewise prints 23:59.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            DEFAULT_START_TIME = convertTimestampTime24(context,
                    calendar.getTime().getTime());
        }
        Log.i("linlian", "getDefaultStartTime " + DEFAULT_START_TIME);
        return DEFAULT_START_TIME;
    }

    /**
     * get default end time. eg:23:59
     * @param context
     * @return
     */
    public static String getDefaultEndTime(Context context){
        if (DEFAULT_END_TIME == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            DEFAULT_END_TIME = convertTimestampTime24(context,
                    calendar.getTime().getTime());
        }
        Log.i("linlian", "getDefaultEndTime " + DEFAULT_END_TIME);
        return DEFAULT_END_TIME;
    }

    /**
     * parse time str to today time.
     * @param startTime time str
     * @return date
     */
    public static Date parseToTodayTime(Context context, String startTime) {
        // Falls back to the current time if anything throws here. convertStringToTimestamp already
        // handles ParseException, so this catch only sees other exceptions, such as one from a
        // null string or a bad stored pattern.
        long startTimeLong = System.currentTimeMillis();
        try {
            startTimeLong = convertStringToTimestamp(startTime, SpUtils
                    .getString(context, "time_format",
                            "hh:mm aa"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The parsed value lies on the epoch day: 08:30 AM under hh:mm aa parses to 08:30 on that
        // day and then becomes 08:30 today.
        return parseToTodayTime(startTimeLong);
    }

    /**
     * parse setting time to today date
     * @param startTimeLong start time
     * @return date
     */
    public static Date parseToTodayTime(long startTimeLong) {
        // Copies only year, month and day from now, so the hour, minute, second and millisecond of
        // the input survive; both calendars use the default time zone.
        Calendar startTimeCalendar = Calendar.getInstance();
        startTimeCalendar.setTimeInMillis(startTimeLong);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        startTimeCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        startTimeCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        startTimeCalendar.set(Calendar.DAY_OF_MONTH, calendar.get
                (Calendar.DAY_OF_MONTH));
        return startTimeCalendar.getTime();
    }

    /**
     * 时间戳转日期
     *
     * @param timestamp timestamp
     */
    public static String convertTimestampDate(Context context, Long timestamp) {
        // Uses the stored date_format pattern, or dd/MM/yyyy when none is saved, in the default
        // time zone; a null timestamp throws when unboxed.
        String format = SpUtils.getString(context, "date_format", "dd/MM/yyyy");
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format, CommonConstants.TIMELOCALLANGUAGE);
        return sdf.format(date);

    }

    /**
     * 时间戳转日期
     *
     * @param timestamp timestamp
     */
    public static String convertTimestampDateDM(Context context, Long timestamp) {
        String format = "MM/dd";
        // The stored position picks the order: 0 gives day first, as 05/03 for day 5 of month 3,
        // and any other value gives 03/05. The stored value must be an Integer or the cast throws.
        if((Integer) SpUtils.getData(context, "date_format_position", 0) == 0){
            format = "dd/MM";
        }
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format, CommonConstants.TIMELOCALLANGUAGE);
        return sdf.format(date);

    }

    /**
     * 时间戳转时间
     *
     * @param timestamp timestamp
     */
    public static String convertTimestampTime(Context context, Long timestamp) {
        // Follows the user's time_format pattern, or hh:mm aa when none is saved, so the same
        // timestamp may print as 02:05 PM or 14:05.
        String format = SpUtils.getString(context, "time_format",
                "hh:mm aa");

        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format, CommonConstants.TIMELOCALLANGUAGE);
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        return sdf.format(date);

    }

    /**
     * 时间戳转时间，24小时格式
     * @param context
     * @param timestamp
     * @return
     */
    public static String convertTimestampTime24(Context context, Long timestamp) {
        Date date = new Date(timestamp);
        // Ignores the user's preference and always prints 24-hour HH:mm, which keeps the cached
        // default start and end times in one fixed shape.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", CommonConstants.TIMELOCALLANGUAGE);
        sdf.setTimeZone(Calendar.getInstance().getTimeZone());
        return sdf.format(date);

    }


    /**
     * homepage will show use the function,
     *
     * @param timestamp
     * @return
     */
    public static String convertTimestampTimeHome(Context context, Long timestamp) {

        // Only checks whether the stored pattern contains aa: any 12-hour pattern becomes hh:mm:ss
        // aa and anything else becomes HH:mm:ss, so seconds are always shown.
        String format =SpUtils.getString(context, "time_format",
                "hh:mm:ss aa").contains("aa")?"hh:mm:ss aa":"HH:mm:ss";
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format, CommonConstants.TIMELOCALLANGUAGE);
        // Formats in the zone stored under zoinId rather than the device zone;
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise.
        sdf.setTimeZone(TimeZone.getTimeZone(SpUtils.getString(context, "zoinId", "")));
        return sdf.format(date);

    }

    /**
     * homepage will show use the function,
     *
     * @param timestamp
     * @return
     */
    public static String convertTimestampDateHome(Context context, Long timestamp) {
        String format = SpUtils.getString(context, "date_format", "dd/MM/yyyy");

        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(format, CommonConstants.TIMELOCALLANGUAGE);
        sdf.setTimeZone(TimeZone.getTimeZone(SpUtils.getString(context, "zoinId", "")));

        return sdf.format(date);

    }

    /**
     * Splits whole seconds into hours and minutes and drops the leftover seconds: 3725 gives 1
     * hour, 125 remaining and 2 minutes, so 01:02. Hours are not capped, so 360000 gives 100:00.
     */
    public static String secondToTime(long second) {
        long hours = second / 3600;//transfer to hour
        second = second % 3600;//calculate the remainder of the hour
        long minutes = second / 60;//transfer to minutes
        second = second % 60;//calculate the remainder of the minute
        if (hours > 0) {
            return unitFormat(hours) + ":" + unitFormat(minutes);
        } else {
            return unitFormat(hours) + ":" + unitFormat(minutes);
        }
    }

    /**
     * 说明：  时间转分钟（只计算小时部分）
     * 时间格式：02:00   hh:mm
     *
     * @param time
     * @return
     */
    public static String timeToMin(String time) {
        // Counts only the hour field: 02:30 gives 120, not 150. A string without a colon is parsed
        // whole, and a non-numeric hour throws NumberFormatException.
        String[] ints = time.split(":");
        int i = Integer.parseInt(ints[0]) * 60;
        String minStr = String.valueOf(i);
        return minStr;
    }

    /**
     * Pads only 0 to 9 with a leading zero; negative and larger values come back as plain numbers.
     */
    private static String unitFormat(long i) {
        String retStr;
        if (i >= 0 && i < 10)
            retStr = "0" + i;
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Compares calendar year and day of year in the default time zone, so any time from local
     * midnight to the next midnight counts as today.
     */
    public static boolean isToday(Long selfTime) {
        Calendar calendar = Calendar.getInstance();
        Calendar selfCalendar = Calendar.getInstance();
        selfCalendar.setTimeInMillis(selfTime);
        if (selfCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            int diff = calendar.get(Calendar.DAY_OF_YEAR) - selfCalendar.get(Calendar.DAY_OF_YEAR);
            if (diff == 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isYesterday(Long selfTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        Calendar selfCalendar = Calendar.getInstance();
        selfCalendar.setTimeInMillis(selfTime);
        if (selfCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            int diff = calendar.get(Calendar.DAY_OF_YEAR) - selfCalendar.get(Calendar.DAY_OF_YEAR);
            if (diff == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * get firstDay of month
     *
     * @param year
     * @param month
     * @return
     */
    public static String getFirstDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        // The month argument is 1-based, so 1 means January, while Calendar months start at 0.
        calendar.set(Calendar.MONTH, month - 1);
        // getMinimum(DAY_OF_MONTH) is 1, so this always yields the first of the month. The time of
        // day stays current, but the yyyy-MM-dd output drops it.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getMinimum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Log.e("getFirstDayOfMonth", format.format(calendar.getTime()));
        return format.format(calendar.getTime());
    }

    /**
     * get lastDay of month
     *
     * @param year
     * @param month
     * @return
     */
    public static String getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // getActualMaximum gives the length of the chosen month, such as 30 for April, or 28 or 29
        // for February depending on the year.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");


        Log.e("getLastDayOfMonth", format.format(calendar.getTime()));
        return format.format(calendar.getTime());
    }

    /**
     * transfer string to date,use "simpleDateFormat"
     *
     * @param strDate string date
     * @param format  simpleDateFormat
     * @return long
     */
    public static long convertStringToTimestamp(String strDate, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Starts as now so that a string that cannot be parsed yields the current time instead of
        // an exception.
        Date date = new Date();
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String convertStringToTimestampOverView(String time,Context context) {
        // When the stored time pattern has no aa, the 24-hour input is returned as it is;
        // otherwise it is rewritten to 12-hour form.
        boolean isShow = SpUtils.getString(context, "time_format", "hh:mm aa").contains("aa");
        if(!isShow){
            return time;
        }
        // Expects HH:mm input with a colon and a numeric hour; a string without a colon fails when
        // timeArra[1] is read. For example, 09:15 gives 09:15 AM and 23:45 gives 11:45 PM.
        String[] timeArra = time.split(":");
        int length = timeArra.length;
        String hour = "00";
        String flag = null;
        if (length > 0) {
            int i = Integer.parseInt(timeArra[0]);
            if (i > 12) {
                int i1 = i - 12;
                if(i1>9){
                    hour = String.valueOf(i1);
                }else{
                    hour = "0"+i1;
                }
                flag = "PM";
            } else if (i == 12) {
                hour = String.valueOf(i);
                flag = "PM";
            } else {
                if(i>9){
                    hour = String.valueOf(i);
                }else{
                    hour = "0"+i;
                }
                flag = "AM";
            }
        }
        time = hour + ":" + timeArra[1]+" "+flag;
        return time;
    }

    /**
     * transfer time stamp to date str
     * @param dateLong dateLong
     * @param format format str
     * @return date str
     */
    public static String convertTimestampToDate(Long dateLong, String format) {

        Date date = new Date(dateLong);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);

    }

    /**
     * return pre day
     *
     * @param specifiedDay day
     * @return
     */
    public static String getSpecifiedDayBefore(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, date is still null and setTime throws NullPointerException, so the
        // input must be yyyy-MM-dd.
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        // The lenient Calendar rolls day 0 back into the previous month, so the first of a month
        // becomes the last day of the month before; the next-day method rolls forward the same
        // way.
        c.set(Calendar.DATE, day - 1);

        String dayBefore = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayBefore;
    }

    /**
     * return next day
     *
     * @param specifiedDay day
     * @return
     */
    public static String getSpecifiedDayAfter(String specifiedDay) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(specifiedDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        int day = c.get(Calendar.DATE);
        c.set(Calendar.DATE, day + 1);

        String dayAfter = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        return dayAfter;
    }

    /**
     * get week
     * @param dataTime date time
     * @return week
     */
    public static String getWeek(Context context, String dataTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(dataTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the array resource must list
        // seven names starting with Sunday. If parsing fails, c still holds now and today's
        // weekday is returned.
        int week = c.get(Calendar.DAY_OF_WEEK);

        return  context.getResources().getStringArray(R.array.week_string_array)[week-1];
    }

}
