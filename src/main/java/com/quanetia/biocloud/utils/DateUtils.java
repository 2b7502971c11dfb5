/*
 * Compares two Dates by one part only, either the calendar day or the time of day, each as
 * formatted in the default time zone.
 */
package com.quanetia.biocloud.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * 日期对比， 比较两个日期，开始日期是否大于结束日期
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return true表示开始日期大于结束日期
     */
    public static boolean dateCompare(Date startDate, Date endDate) {
        // yyyyMMdd makes a number whose order matches date order, so the time of day is ignored
        // and equal days return false.
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyyMMdd");
        String startDateString = myFmt.format(startDate);
        String endDateString = myFmt.format(endDate);
        int startDateInt = Integer.parseInt(startDateString);
        int endDateInt = Integer.parseInt(endDateString);

        return startDateInt > endDateInt;
    }

    /**
     * 时间对比， 比较两个时间，开始时间是否大于结束时间
     *
     * @param startDate 开始时间
     * @param endDate   结束时间
     * @return true表示开始时间大于结束时间
     */
    public static boolean timeCompare(Date startDate, Date endDate) {
        // HHmmssSSS ignores the date; its largest value, 235959999, still fits in an int.
        SimpleDateFormat myFmt = new SimpleDateFormat("HHmmssSSS");
        String startDateString = myFmt.format(startDate);
        String endDateString = myFmt.format(endDate);
        int startTimeInt = Integer.parseInt(startDateString);
        int endTimeInt = Integer.parseInt(endDateString);

        return startTimeInt > endTimeInt;
    }
}
