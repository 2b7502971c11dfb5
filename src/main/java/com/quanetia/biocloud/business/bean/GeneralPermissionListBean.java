/*
 * Maps the access level list as payload, results and a list of ListBean, one per level. A ListBean
 * keeps the raw server values, ints used as flags and "HH:mm" strings, and its helpers turn them
 * into display text: personnel, the formatted time window and sorted short day names. It also
 * answers whether all seven days are set and whether every day is whole-day, and buildEveryDay
 * makes a fresh seven-day list from the level's window. ListBean and its DaysConfigListBean days
 * implement Parcelable, with the days written inside the level, so the write and read order of
 * each pair must match field for field.
 */
package com.quanetia.biocloud.business.bean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.config.CommonConstants;
import com.quanetia.biocloud.utils.DateFormatUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The access levels (HttpConfig.ACCESS_LEVELS_LIST). A level names its people (all employees or a
 * list), its unlock days with their time window, an optional validity period and the default
 * flag; it travels between the access level screens as a Parcelable.
 */
public class GeneralPermissionListBean {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public static class PayloadBean {

        private ResultsBean results;

        public ResultsBean getResults() {
            return results;
        }

        public static class ResultsBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean implements Parcelable {

                private String id;
                private String name;
                private String timeZoneId;
                /**
                 * 1 all employees, 0 only those of employeeNames.
                 */
                private int allEmployee;
                /**
                 * Starts empty rather than null, so a level built with new ListBean() can be
                 * joined and parcelled at once. If a setter or the parser stores null,
                 * writeStringList and createStringArrayList carry that null through as null.
                 */
                private List<String> employeeNames = new ArrayList<>();
                /**
                 * The window of the days that are not whole-day, "HH:mm".
                 */
                private String startTime;
                private String endTime;
                /**
                 * Starts empty so that isEveryDay, isWholeDay and getSortedDaysConfigList, which
                 * loop over it without a null check, work on a new level; those methods need it to
                 * be non-null when called.
                 */
                private List<DaysConfigListBean> daysConfigList = new ArrayList<>();
                /**
                 * 1 for the company's default level.
                 */
                private int defaultLevel;
                /**
                 * 1 when the level holds only from periodStartDateTime to periodEndDateTime (millis).
                 */
                private int periodOfValidity;
                private long periodStartDateTime;
                private long periodEndDateTime;

                public ListBean() {
                }

                /**
                 * Reads back in exactly the order writeToParcel writes: three strings, an int, the
                 * name list, two strings, the typed day list, two ints and two longs. Moving one
                 * field on either side shifts every later read; for example, swapping the two int
                 * flags would turn a default level into one with a validity period.
                 */
                protected ListBean(Parcel in) {
                    id = in.readString();
                    name = in.readString();
                    timeZoneId = in.readString();
                    allEmployee = in.readInt();
                    employeeNames = in.createStringArrayList();
                    startTime = in.readString();
                    endTime = in.readString();
                    // The day entries are rebuilt through DaysConfigListBean.CREATOR, matching the
                    // writeTypedList call in writeToParcel.
                    daysConfigList = in.createTypedArrayList(DaysConfigListBean.CREATOR);
                    defaultLevel = in.readInt();
                    periodOfValidity = in.readInt();
                    periodStartDateTime = in.readLong();
                    periodEndDateTime = in.readLong();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(id);
                    dest.writeString(name);
                    dest.writeString(timeZoneId);
                    dest.writeInt(allEmployee);
                    dest.writeStringList(employeeNames);
                    dest.writeString(startTime);
                    dest.writeString(endTime);
                    dest.writeTypedList(daysConfigList);
                    dest.writeInt(defaultLevel);
                    dest.writeInt(periodOfValidity);
                    dest.writeLong(periodStartDateTime);
                    dest.writeLong(periodEndDateTime);
                }

                /**
                 * Returns 0 because the level holds no file descriptors.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Parcelable needs this static CREATOR to rebuild a level from an Intent or
                 * Bundle; newArray only sizes the array.
                 */
                public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                    @Override
                    public ListBean createFromParcel(Parcel in) {
                        return new ListBean(in);
                    }

                    @Override
                    public ListBean[] newArray(int size) {
                        return new ListBean[size];
                    }
                };

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getTimeZoneId() {
                    return timeZoneId;
                }

                public int getAllEmployee() {
                    return allEmployee;
                }

                public void setAllEmployee(int allEmployee) {
                    this.allEmployee = allEmployee;
                }

                /**
                 * Only 1 means everyone; 0 or any other value falls back to the employeeNames
                 * list.
                 */
                public boolean isAllEmployee() {
                    return allEmployee == 1;
                }

                public List<String> getEmployeeNames() {
                    return employeeNames;
                }

                public void setEmployeeNames(List<String> employeeNames) {
                    this.employeeNames = employeeNames;
                }

                /**
                 * Null gives "", an empty list also gives "", and ["A", "B"] gives "A, B".
                 */
                public String getEmployeeNamesString() {
                    return employeeNames == null ? "" : TextUtils.join(", ", employeeNames);
                }

                /**
                 * "All", or the names of the chosen employees.
                 */
                public String getPersonnel(Context context) {
                    // When the level is not for all employees and the list is empty, this returns
                    // "", so the caller decides what to show.
                    return isAllEmployee() ? context.getString(R.string.access_all) : getEmployeeNamesString();
                }

                public String getStartTime() {
                    return startTime;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
                }

                /**
                 * The window in the user's time format, e.g. "08:00 AM - 06:00 PM".
                 */
                public String getStartAndEndTime(Context context) {
                    // A null endTime gives "08:00 AM - ", because formatTime returns "" for it.
                    return formatTime(context, startTime) + " - " + formatTime(context, endTime);
                }

                /**
                 * Works in two steps: convertStringToTimestamp parses the "HH:mm" text, then
                 * convertTimestampTime renders that timestamp for the context. Null stops before
                 * parsing and yields "".
                 */
                private static String formatTime(Context context, String time) {
                    if (time == null) {
                        return "";
                    }
                    return DateFormatUtils.convertTimestampTime(context, DateFormatUtils.convertStringToTimestamp(time, "HH:mm"));
                }

                public List<DaysConfigListBean> getDaysConfigList() {
                    return daysConfigList;
                }

                public void setDaysConfigList(List<DaysConfigListBean> daysConfigList) {
                    this.daysConfigList = daysConfigList;
                }

                /**
                 * The seven days, Sunday (0) to Saturday (6), whole-day, with the level's window.
                 */
                public List<DaysConfigListBean> buildEveryDay() {
                    // Returns a new list and leaves daysConfigList untouched, so call
                    // setDaysConfigList with the result to apply it. Each day copies the level's
                    // startTime and endTime, so the window is already in place if a day is later
                    // switched to allDayStatus 1.
                    List<DaysConfigListBean> days = new ArrayList<>();
                    for (int week = 0; week < 7; week++) {
                        DaysConfigListBean day = new DaysConfigListBean();
                        day.setWeek(week);
                        // 0 marks each generated day as whole-day, so isWholeDay on this result
                        // would be true.
                        day.setAllDayStatus(0);
                        day.setStartTime(startTime);
                        day.setEndTime(endTime);
                        days.add(day);
                    }
                    return days;
                }

                public boolean isEveryDay() {
                    // Counts distinct week values, so duplicates collapse: weeks 1, 1, 2, 3, 4, 5,
                    // 6 give six and return false, while 0 to 6 give seven and return true.
                    Set<Integer> weeks = new HashSet<>();
                    for (DaysConfigListBean day : daysConfigList) {
                        weeks.add(day.getWeek());
                    }
                    return weeks.size() == 7;
                }

                /**
                 * True when no day is held to the time window.
                 */
                public boolean isWholeDay() {
                    // An empty list has no day held to the window, so it returns true.
                    for (DaysConfigListBean day : daysConfigList) {
                        if (!day.isAllDay()) {
                            return false;
                        }
                    }
                    return true;
                }

                /**
                 * The short names of the unlock days, Sunday first: [Mon, Wed].
                 */
                public List<String> getSortedDaysConfigList() {
                    // Sorts a copy so the stored order, which is parcelled as it stands, stays
                    // unchanged.
                    List<DaysConfigListBean> days = new ArrayList<>(daysConfigList);
                    // Subtraction works as a comparator here because weeks are small values from 0
                    // to 6 and cannot overflow.
                    Collections.sort(days, (a, b) -> a.getWeek() - b.getWeek());
                    // getShortWeekdays leaves index 0 empty and puts Sunday at 1 through Saturday
                    // at 7, in the locale held by CommonConstants.TIMELOCALLANGUAGE.
                    String[] names = new DateFormatSymbols(CommonConstants.TIMELOCALLANGUAGE).getShortWeekdays();
                    List<String> list = new ArrayList<>();
                    for (DaysConfigListBean day : days) {
                        // The +1 maps week 0 (Sunday) to index 1, so week 3 reads names[4],
                        // Wednesday. A week of 7 or more throws ArrayIndexOutOfBoundsException,
                        // and -1 gives the empty entry at index 0.
                        list.add(names[day.getWeek() + 1]);
                    }
                    return list;
                }

                public String getDays() {
                    // Joins the sorted short names with ", ", giving for example "Mon, Wed"; a
                    // level with no days gives "".
                    return TextUtils.join(", ", getSortedDaysConfigList());
                }

                public int getDefaultLevel() {
                    return defaultLevel;
                }

                public void setDefaultLevel(int defaultLevel) {
                    this.defaultLevel = defaultLevel;
                }

                public boolean isDefaut() {
                    return defaultLevel == 1;
                }

                public int getPeriodOfValidity() {
                    return periodOfValidity;
                }

                public void setPeriodOfValidity(int periodOfValidity) {
                    this.periodOfValidity = periodOfValidity;
                }

                /**
                 * Only 1 enables the period. Any other value means the level has no period, though
                 * the start and end millis are still stored and parcelled.
                 */
                public boolean isPeriodOfValidity() {
                    return periodOfValidity == 1;
                }

                public long getPeriodStartDateTime() {
                    return periodStartDateTime;
                }

                public void setPeriodStartDateTime(long periodStartDateTime) {
                    this.periodStartDateTime = periodStartDateTime;
                }

                public long getPeriodEndDateTime() {
                    return periodEndDateTime;
                }

                public void setPeriodEndDateTime(long periodEndDateTime) {
                    this.periodEndDateTime = periodEndDateTime;
                }

                /**
                 * One unlock day: week 0 (Sunday) to 6, allDayStatus 0 for the whole day or 1 for
                 * startTime to endTime ("HH:mm").
                 */
                public static class DaysConfigListBean implements Parcelable {

                    private int week;
                    private int allDayStatus;
                    private String startTime;
                    private String endTime;

                    public DaysConfigListBean() {
                    }

                    /**
                     * Reads in the same order as writeToParcel: week, allDayStatus, startTime,
                     * endTime. Changing one side alone would mix up the two ints or the two
                     * strings.
                     */
                    protected DaysConfigListBean(Parcel in) {
                        week = in.readInt();
                        allDayStatus = in.readInt();
                        startTime = in.readString();
                        endTime = in.readString();
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeInt(week);
                        dest.writeInt(allDayStatus);
                        dest.writeString(startTime);
                        dest.writeString(endTime);
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    public static final Creator<DaysConfigListBean> CREATOR = new Creator<DaysConfigListBean>() {
                        @Override
                        public DaysConfigListBean createFromParcel(Parcel in) {
                            return new DaysConfigListBean(in);
                        }

                        @Override
                        public DaysConfigListBean[] newArray(int size) {
                            return new DaysConfigListBean[size];
                        }
                    };

                    public int getWeek() {
                        return week;
                    }

                    public void setWeek(int week) {
                        this.week = week;
                    }

                    public void setAllDayStatus(int allDayStatus) {
                        this.allDayStatus = allDayStatus;
                    }

                    /**
                     * Only 0 counts as whole-day; 1 and any other value hold the day to its
                     * window.
                     */
                    public boolean isAllDay() {
                        return allDayStatus == 0;
                    }

                    public void setStartTime(String startTime) {
                        this.startTime = startTime;
                    }

                    public void setEndTime(String endTime) {
                        this.endTime = endTime;
                    }
                }
            }
        }
    }
}
