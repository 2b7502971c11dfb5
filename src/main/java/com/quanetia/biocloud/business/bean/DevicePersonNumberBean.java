/*
 * Reads the numbers of employees and administrators bound to one device through
 * payload.results.vo. Every level has getters and setters, and both counts are ints, so a response
 * without them reads 0 and 0.
 */
package com.quanetia.biocloud.business.bean;

/**
 * Counts of employees and administrators bound to a device.
 */
public class DevicePersonNumberBean {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private ResultsBean results;

        public ResultsBean getResults() {
            return results;
        }

        public void setResults(ResultsBean results) {
            this.results = results;
        }

        public static class ResultsBean {

            private VoBean vo;

            public VoBean getVo() {
                return vo;
            }

            public void setVo(VoBean vo) {
                this.vo = vo;
            }

            public static class VoBean {

                /**
                 * Two separate counts; this class does not fix whether an administrator is also
                 * counted in bindEmpCount, so adding the two need not give a headcount.
                 */
                private int bindEmpCount;
                private int bindAdminCount;

                public int getBindEmpCount() {
                    return bindEmpCount;
                }

                public void setBindEmpCount(int bindEmpCount) {
                    this.bindEmpCount = bindEmpCount;
                }

                public int getBindAdminCount() {
                    return bindAdminCount;
                }

                public void setBindAdminCount(int bindAdminCount) {
                    this.bindAdminCount = bindAdminCount;
                }
            }
        }
    }
}
