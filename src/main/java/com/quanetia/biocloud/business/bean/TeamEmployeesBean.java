/*
 * Holds one page of team members as nested read-only objects: payload leads to results, and
 * results pairs the paging counters with the list of people on that page. Callers walk
 * getPayload().getResults() and then read getPagination() and getList(). Any level stays null if
 * it is never set, because nothing here gives a default. Only getters exist, so the values do not
 * change after the object is filled.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * A page of the user's team members (/api/pers/app/v1/teams/employees).
 */
public class TeamEmployeesBean {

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
             * The paging counters are plain ints, so each stays 0 if it is never set.
             */
            private PaginationBean pagination;
            private List<ListBean> list;

            public PaginationBean getPagination() {
                return pagination;
            }

            public List<ListBean> getList() {
                return list;
            }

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

            /**
             * One team member on the page. Every field is a String that stays null if not set, and
             * nothing here checks or trims it.
             */
            public static class ListBean {

                private String id;
                private String formattedName;
                private String employeeNo;
                private String positionTitle;
                private String avatar;

                public String getId() {
                    return id;
                }

                public String getFormattedName() {
                    return formattedName;
                }

                public String getEmployeeNo() {
                    return employeeNo;
                }

                public String getPositionTitle() {
                    return positionTitle;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
