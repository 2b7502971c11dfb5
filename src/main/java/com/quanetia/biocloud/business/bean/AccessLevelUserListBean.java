/*
 * Holds the candidate employees as payload.results.list, with no pagination fields. Each entry
 * gives an id, display name, department, photo URL and a membership flag, all read through getters
 * only.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The employees that may be put in an access level (HttpConfig.ACCESS_LEVEL_EMPLOYEE_LIST), each
 * flagged when it is in the level asked about.
 */
public class AccessLevelUserListBean {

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
                private String formattedName;
                private String deptName;
                private String imageUrl;
                /**
                 * True when the employee already belongs to the level that was asked about; an
                 * absent field reads as false, the same as not a member, because false is the
                 * boolean default.
                 */
                private boolean inAccessLevel;

                public String getId() {
                    return id;
                }

                public String getFormattedName() {
                    return formattedName;
                }

                public String getDeptName() {
                    return deptName;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public boolean isInAccessLevel() {
                    return inAccessLevel;
                }
            }
        }
    }
}
