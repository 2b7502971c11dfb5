/*
 * Holds the recent openings as payload.results.list, with no pagination. Each entry carries a
 * timestamp, photo URL, name, department and door, and getOpenningTypeIcon turns the stored
 * opening type into a mipmap resource id that can go straight to setImageResource.
 */
package com.quanetia.biocloud.business.bean;

import com.quanetia.biocloud.R;

import java.util.List;

/**
 * The latest door openings (HttpConfig.ACCESS_REPORT_LATEST), newest first: when, who, which door
 * and how it was opened.
 */
public class AccessReportLatest {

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
                 * Kept as the raw long; no formatting is done in this class.
                 */
                private long eventDateTime;
                private String imageUrl;
                private String formatedName;
                private String deptName;
                private String doorName;
                /**
                 * 1 fingerprint, 2 face; anything else (card, password, remote) shows the door icon.
                 */
                private int openningType;

                public long getEventDateTime() {
                    return eventDateTime;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getFormatedName() {
                    return formatedName;
                }

                public String getDeptName() {
                    return deptName;
                }

                public String getDoorName() {
                    return doorName;
                }

                public int getOpenningTypeIcon() {
                    // Same mapping as in AccessReportEventBean: 1 gives ic_fingerprint, 2 gives
                    // ic_face, and any other value gives ic_access, including 0 when the field is
                    // absent.
                    return openningType == 1 ? R.mipmap.ic_fingerprint : openningType == 2 ? R.mipmap.ic_face : R.mipmap.ic_access;
                }
            }
        }
    }
}
