/*
 * Holds one day's punches nested as payload, results and list, with each list entry one punch.
 * Readers call getPayload().getResults().getList() and walk the entries. Only getters exist, so
 * the object does not change after it is filled.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The punches of one day (/api/att/app/v1/employees/day/punches), read by the timesheet and the home tab.
 * type: 0 check in, 1 check out, 255 none; dataSource: 0 fingerprint device, 1 app, 2 back office, 3 adjustment.
 */
public class TimeSheetPunchesDayBean {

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

                private String id;
                /**
                 * This is an int, so it stays 0 if not set, which reads the same as check in.
                 */
                private int type;
                /**
                 * The punch time is held as a long, so it is 0 if not set.
                 */
                private long punchDatetime;
                /**
                 * This also stays 0 if not set, and 0 is the fingerprint device code.
                 */
                private int dataSource;
                private String deviceName;
                private String location;

                public String getId() {
                    return id;
                }

                public int getType() {
                    return type;
                }

                public long getPunchDatetime() {
                    return punchDatetime;
                }

                public int getDataSource() {
                    return dataSource;
                }

                public String getDeviceName() {
                    return deviceName;
                }

                public String getLocation() {
                    return location;
                }
            }
        }
    }
}
