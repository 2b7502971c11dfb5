/*
 * Holds one page request of access events: a payload with the page number, the page size and a
 * params object of filters. There is no factory, so the caller builds a ParamsBean and a
 * PayloadBean, fills them and links them with setParams and setPayload; until then payload is
 * null. Unset filters keep Java defaults: 0 for the numbers and null for the door list and the
 * name.
 */
package com.quanetia.biocloud.business.parameters;

import java.util.List;

/**
 * Body of one page of access events (HttpConfig.ACCESS_REPORT_PAGING) and its filters: time range,
 * doors, name, exception status, remote opening and event id.
 */
public class AccessReportParam {

    private PayloadBean payload;

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        /**
         * Neither page field has a getter here, and both stay 0 unless set.
         */
        private int curPage;
        private int pageSize;
        private ParamsBean params;

        public void setCurPage(int curPage) {
            this.curPage = curPage;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {

            private long beginTime;
            private long endTime;
            /**
             * eventStatus, remoteOpen and eventId are ints, so they hold 0 rather than null when
             * their setters are not called.
             */
            private int eventStatus;
            private int remoteOpen;
            private int eventId;
            /**
             * setDoorIds keeps the caller's list, so later changes to it reach this body; if left
             * unset it stays null.
             */
            private List<String> doorIds;
            private String formatedName;

            public long getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(long beginTime) {
                this.beginTime = beginTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public int getEventStatus() {
                return eventStatus;
            }

            public void setEventStatus(int eventStatus) {
                this.eventStatus = eventStatus;
            }

            public int getRemoteOpen() {
                return remoteOpen;
            }

            public void setRemoteOpen(int remoteOpen) {
                this.remoteOpen = remoteOpen;
            }

            public int getEventId() {
                return eventId;
            }

            public void setEventId(int eventId) {
                this.eventId = eventId;
            }

            public List<String> getDoorIds() {
                return doorIds;
            }

            public void setDoorIds(List<String> doorIds) {
                this.doorIds = doorIds;
            }

            public String getFormatedName() {
                return formatedName;
            }

            public void setFormatedName(String formatedName) {
                this.formatedName = formatedName;
            }
        }
    }
}
