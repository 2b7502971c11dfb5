/*
 * Holds the track of one punch as a list of coordinate pairs, kept in list order and reached
 * through payload, results and list. Only getters exist, so the object does not change after it is
 * filled.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The location track recorded for one punch (/api/att/app/v1/employees/punch/tracks?punchId=).
 */
public class TimesheetPunchesTracksBean {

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

            public static class ListBean {

                /**
                 * A point here has only coordinates, with no time, and each coordinate stays 0.0
                 * if not set.
                 */
                private double latitude;
                private double longitude;

                public double getLatitude() {
                    return latitude;
                }

                public double getLongitude() {
                    return longitude;
                }
            }
        }
    }
}
