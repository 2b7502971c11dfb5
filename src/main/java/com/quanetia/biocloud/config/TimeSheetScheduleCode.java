/*
 * Maps timesheet status strings to a resolved background colour and to a circle drawable id, both
 * returned as raw Maps. ABNORMAL has no entry in either map, so looking it up returns null.
 */
package com.quanetia.biocloud.config;

import com.quanetia.biocloud.R;
import com.quanetia.biocloud.application.BioCloudApplication;

import java.util.HashMap;
import java.util.Map;

public class TimeSheetScheduleCode {


    public static final String PRESENT = "present";
    public static final String ABNORMAL = "abnormal";
    public static final String LEAVE = "leave";


    /**
     * The colours are resolved through the application singleton, so getInstance() must return an
     * initialized application before this method is called.
     */
    public static Map getMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put(PRESENT, BioCloudApplication.getInstance().getResources().getColor(R.color.timesheet_present_bg));
        map.put(LEAVE, BioCloudApplication.getInstance().getResources().getColor(R.color.timesheet_leave_bg));
        return map;
    }

    public static Map getMapCircle() {
        Map<String, Integer> map = new HashMap<>();
        map.put(PRESENT, R.drawable.shape_circle_present);
        map.put(LEAVE, R.drawable.shape_circle_leave);
        return map;
    }


}
