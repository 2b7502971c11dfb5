/*
 * Holds the punch settings response as payload, then results, then four int settings. The class
 * declares only getters and no constructor or setters, so its own code never writes a field. A
 * caller reading getPayload().getResults() must handle either step being null, and each int reads
 * 0 when it was never assigned.
 */
package com.quanetia.biocloud.business.bean;

/**
 * The user's punch configuration (/api/acm/app/v1/users/config): assigned location or free, GPS
 * tracking, its upload frequency and the allowed radius.
 */
public class WorkConfigBean {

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

            private int isAssignedLocation;
            private int isGpsTracking;
            private int uploadFrequency;
            private int radius;

            public int getIsAssignedLocation() {
                return isAssignedLocation;
            }

            public int getIsGpsTracking() {
                return isGpsTracking;
            }

            public int getUploadFrequency() {
                return uploadFrequency;
            }

            public int getRadius() {
                return radius;
            }
        }
    }
}
