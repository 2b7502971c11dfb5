/*
 * Holds the health settings as payload, results and vo: two on/off status ints and two config
 * texts. The config fields stay raw JSON Strings here. Nothing in this class parses them, so a
 * malformed text shows up only where a caller turns it into HealthSettingParam's beans.
 */
package com.quanetia.biocloud.business.bean;

/**
 * The visitors' health settings (HttpConfig.VISITOR_HEALTH_SETTING_PATH). The two configs are JSON
 * texts, read as HealthSettingParam's HealthCheckConfigBean and AutoCheckOutConfigBean.
 * JSON: {"code":"00000000","payload":{"results":{"vo":{"healthCheckStatus":1,"autoCheckOutStatus":0,
 * "healthCheckConfig":"{\"temperatureCheck\":\"1\",...}","autoCheckOutConfig":"{...}"}}}}
 */
public class VisitorHealthSettingBean {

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

            private VoBean vo;

            public VoBean getVo() {
                return vo;
            }

            public static class VoBean {

                /**
                 * Each status is an int and stays 0 if not set.
                 */
                private int healthCheckStatus;
                private int autoCheckOutStatus;
                /**
                 * This is raw JSON text, not an object. It needs a second parse before keys such
                 * as temperatureCheck can be read.
                 */
                private String healthCheckConfig;
                private String autoCheckOutConfig;

                public int getHealthCheckStatus() {
                    return healthCheckStatus;
                }

                public int getAutoCheckOutStatus() {
                    return autoCheckOutStatus;
                }

                public String getHealthCheckConfig() {
                    return healthCheckConfig;
                }

                public String getAutoCheckOutConfig() {
                    return autoCheckOutConfig;
                }
            }
        }
    }
}
