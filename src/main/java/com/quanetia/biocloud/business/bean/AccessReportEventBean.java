/*
 * Holds one page of access events as payload.results, pairing pagination (total, current page,
 * page size) with the event list. Each event gives a timestamp, door, description, employee
 * number, photo, name, department and opening type. getOpenningTypeIcon is the only member that
 * works something out, mapping the opening type to one of three mipmap icons.
 */
package com.quanetia.biocloud.business.bean;

import com.quanetia.biocloud.R;

import java.util.List;

/**
 * One page of access events (HttpConfig.ACCESS_REPORT_PAGING) with its pagination.
 */
public class AccessReportEventBean {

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

            private PaginationBean pagination;
            private List<ListBean> list;

            public PaginationBean getPagination() {
                return pagination;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * The number of pages follows from these: with total 45 and pageSize 20 there are
             * ceil(45 / 20) = 3 pages, the last holding 5 events.
             */
            public static class PaginationBean {

                private int total;
                private int curPage;
                private int pageSize;

                public int getTotal() {
                    return total;
                }

                public int getCurPage() {
                    return curPage;
                }

                public int getPageSize() {
                    return pageSize;
                }
            }

            public static class ListBean {

                /**
                 * Kept as the raw long; no formatting is done in this class.
                 */
                private long eventDateTime;
                private String doorName;
                /**
                 * What went wrong, for exception events.
                 */
                private String description;
                /**
                 * Empty when no employee was recognised.
                 */
                private String employeeNo;
                private String imageUrl;
                private String formatedName;
                private String deptName;
                /**
                 * 1 fingerprint, 2 face; anything else (card, password, remote) shows the door icon.
                 */
                private int openningType;

                public long getEventDateTime() {
                    return eventDateTime;
                }

                public String getDoorName() {
                    return doorName;
                }

                public String getDescription() {
                    return description;
                }

                public String getEmployeeNo() {
                    return employeeNo;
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

                /**
                 * Traced: openningType 1 gives ic_fingerprint, 2 gives ic_face, and 0 or 3 give
                 * ic_access; an absent type reads as 0 and so also shows ic_access.
                 */
                public int getOpenningTypeIcon() {
                    return openningType == 1 ? R.mipmap.ic_fingerprint : openningType == 2 ? R.mipmap.ic_face : R.mipmap.ic_access;
                }
            }
        }
    }
}
