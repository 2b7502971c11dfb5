/*
 * Request-body model shared by check in, check out and report. The caller fills a ParamsBean with
 * the punch, position and remarks, wraps it as payload.params, and sets it on the outer object.
 * Each call sends only what applies to it, so fields it does not set stay null, or 0.0 for the
 * coordinates.
 */
package com.quanetia.biocloud.business.parameters;

import java.util.List;

/**
 * Body of a check in, check out or report (/api/att/app/v1/employees/checkin, checkout,
 * punch/attachments).
 */
public class WorkCheckInParam {

    private PayloadBean payload;

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private ParamsBean params;

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {

            /**
             * Ties this request to a punch; check in, check out and the report's attachments all
             * refer to it by this id.
             */
            private String punchId;
            private String employeeId;
            private String destination;
            /**
             * Latitude and longitude are primitive doubles, so a position never set is sent as
             * 0.0, 0.0 rather than as missing.
             */
            private double latitude;
            private double longitude;
            /**
             * A text place description kept apart from the numeric coordinates.
             */
            private String location;
            private String remark;
            /**
             * Holds the attachment strings for the report; null when none were set.
             */
            private List<String> attachments;

            public void setPunchId(String punchId) {
                this.punchId = punchId;
            }

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setAttachments(List<String> attachments) {
                this.attachments = attachments;
            }
        }
    }
}
