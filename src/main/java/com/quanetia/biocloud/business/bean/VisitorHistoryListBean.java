/*
 * Holds visits in two levels: vo is a list of day groups, and each group has a day key and the
 * visits of that day in valueList. The history and the upcoming list share this shape, so code
 * that reads one reads the other the same way. For each group, read getKey, then each entry of
 * getValueList. Only getters exist on every level.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * Visits grouped by day: the history (HttpConfig.VISITOR_HISTORY_LIST_PATH) and the upcoming visits
 * (HttpConfig.VISITOR_VISITOR_LIST_PATH). key is the day's timestamp.
 * JSON: {"code":"00000000","payload":{"results":{"vo":[{"key":1700000000000,"valueList":[{"id",
 * "visitorId","visitorName","avatar","employeeName","status","startFromDateTime","checkInDateTime"}]}]}}}
 */
public class VisitorHistoryListBean {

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

            private List<VoBean> vo;

            public List<VoBean> getVo() {
                return vo;
            }

            public static class VoBean {

                /**
                 * The key is a boxed Long, so it is null if not set, and unboxing a null into a
                 * long throws NullPointerException. The class comment's example key is
                 * 1700000000000.
                 */
                private Long key;
                private List<ValueListBean> valueList;

                public Long getKey() {
                    return key;
                }

                public List<ValueListBean> getValueList() {
                    return valueList;
                }

                public static class ValueListBean {

                    /**
                     * The appointment's id.
                     */
                    private String id;
                    /**
                     * The visitor's id, which is separate from id, the appointment's id.
                     */
                    private String visitorId;
                    private String visitorName;
                    private String avatar;
                    private String employeeName;
                    /**
                     * 3 and 7 = visiting, 4 = left, others = pending.
                     */
                    private int status;
                    /**
                     * Both times are boxed Longs and stay null if not set, so test each one before
                     * formatting or unboxing it.
                     */
                    private Long startFromDateTime;
                    private Long checkInDateTime;

                    public String getId() {
                        return id;
                    }

                    public String getVisitorId() {
                        return visitorId;
                    }

                    public String getVisitorName() {
                        return visitorName;
                    }

                    public String getAvatar() {
                        return avatar;
                    }

                    public String getEmployeeName() {
                        return employeeName;
                    }

                    /**
                     * This returns the raw int. Under the grouping in the status field's comment,
                     * 7 reads as visiting and 5 as pending.
                     */
                    public int getStatus() {
                        return status;
                    }

                    public Long getStartFromDateTime() {
                        return startFromDateTime;
                    }

                    public Long getCheckInDateTime() {
                        return checkInDateTime;
                    }
                }
            }
        }
    }
}
