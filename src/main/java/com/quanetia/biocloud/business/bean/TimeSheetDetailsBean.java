/*
 * Holds one row as a plain mutable object: the caller sets the fields one by one, and the list
 * reads them back through the getters. Latitude and longitude can be set but have no getters, so
 * nothing outside this class can read them.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * One row of a punch's detail list, built by TimeSheetCheckActivity from a punch or a location report;
 * type 0 check in, 1 check out, 2 report.
 */
public class TimeSheetDetailsBean {

    /**
     * An int field starts at 0, so a row whose type is never set reads as check in.
     */
    private int type;
    private long dateTime;
    private double latitude;
    private double longitude;
    private String location;
    private String remark;
    /**
     * setAttachments keeps the list it is given without copying it, so later changes to that list
     * show through getAttachments.
     */
    private List<String> attachments;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<String> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
    }
}
