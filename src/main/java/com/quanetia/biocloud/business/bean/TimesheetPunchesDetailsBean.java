/*
 * Holds one punch in detail, nested as payload and results, where results carries two separate
 * lists: the punches and the location reports. The two entry types share latitude, longitude,
 * location, remark and attachments. They name their time field differently, punchDateTime in one
 * and reportDateTime in the other, and only punches carry a type. These two lists are the sources
 * that TimeSheetDetailsBean rows are made from, with type 2 standing for a report. Only getters
 * exist on every level.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * One punch record in detail (/api/att/app/v1/employees/punches/{punchId}): its check-in and check-out
 * punches and the location reports made in between.
 */
public class TimesheetPunchesDetailsBean {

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

            /**
             * Either list stays null if it is not set, since no empty default is given here.
             */
            private List<PunchListBean> punchList;
            private List<ReportListBean> reportList;

            public List<PunchListBean> getPunchList() {
                return punchList;
            }

            public List<ReportListBean> getReportList() {
                return reportList;
            }

            public static class PunchListBean {

                /**
                 * The punch kind is an int, so it stays 0 if not set.
                 */
                private int type;
                private long punchDateTime;
                /**
                 * Coordinates are doubles and stay 0.0 if not set.
                 */
                private double latitude;
                private double longitude;
                private String location;
                private String remark;
                /**
                 * Attachments are a list of Strings, and the list is null if it is not set.
                 */
                private List<String> attachments;

                public int getType() {
                    return type;
                }

                public long getPunchDateTime() {
                    return punchDateTime;
                }

                public double getLatitude() {
                    return latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public String getLocation() {
                    return location;
                }

                public String getRemark() {
                    return remark;
                }

                public List<String> getAttachments() {
                    return attachments;
                }
            }

            /**
             * A location report made between the punches. It has no type field, unlike
             * PunchListBean, so a reader must assign the row kind itself.
             */
            public static class ReportListBean {

                /**
                 * The time field is named differently from punchDateTime, so code that reads both
                 * lists must call each getter by its own name.
                 */
                private long reportDateTime;
                private double latitude;
                private double longitude;
                private String location;
                private String remark;
                private List<String> attachments;

                public long getReportDateTime() {
                    return reportDateTime;
                }

                public double getLatitude() {
                    return latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public String getLocation() {
                    return location;
                }

                public String getRemark() {
                    return remark;
                }

                public List<String> getAttachments() {
                    return attachments;
                }
            }
        }
    }
}
