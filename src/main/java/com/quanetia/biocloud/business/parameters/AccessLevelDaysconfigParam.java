/*
 * Holds a request as three nested objects: this wrapper, a payload, and a params object with a
 * validity period (start, end, length), a time-zone id and a list of day entries whose type comes
 * from GeneralPermissionListBean. newParam returns the chain already linked, so a caller can write
 * getPayload().getParams().setX(...) at once. A wrapper made with the plain constructor has a null
 * payload, and that chain then throws NullPointerException. Every field keeps its Java default, 0
 * or null, until a setter runs.
 */
package com.quanetia.biocloud.business.parameters;

import com.quanetia.biocloud.business.bean.GeneralPermissionListBean;

import java.util.List;

public class AccessLevelDaysconfigParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    /**
     * Builds the payload and params first and links them bottom-up, so the returned wrapper
     * reaches a fresh, empty params object with no null step in between.
     */
    public static AccessLevelDaysconfigParam newParam(){
        AccessLevelDaysconfigParam param = new AccessLevelDaysconfigParam();
        PayloadBean payloadBean = new PayloadBean();
        PayloadBean.ParamsBean paramsBean = new PayloadBean.ParamsBean();
        payloadBean.setParams(paramsBean);
        param.setPayload(payloadBean);
        return param;

    }

    public static class PayloadBean {

        private ParamsBean params;

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {
            private long periodEndDateTime;
            private long periodStartDateTime;
            private int periodOfValidity;
            private String timeZoneId;
            /**
             * Same element type as the day list in GeneralPermissionListBean, so a list read from
             * there can be passed in here as it is.
             */
            private List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean> daysConfig;

            public long getPeriodEndDateTime() {
                return periodEndDateTime;
            }

            public void setPeriodEndDateTime(long periodEndDateTime) {
                this.periodEndDateTime = periodEndDateTime;
            }

            public long getPeriodStartDateTime() {
                return periodStartDateTime;
            }

            public void setPeriodStartDateTime(long periodStartDateTime) {
                this.periodStartDateTime = periodStartDateTime;
            }

            public int getPeriodOfValidity() {
                return periodOfValidity;
            }

            public void setPeriodOfValidity(int periodOfValidity) {
                this.periodOfValidity = periodOfValidity;
            }

            public String getTimeZoneId() {
                return timeZoneId;
            }

            public void setTimeZoneId(String timeZoneId) {
                this.timeZoneId = timeZoneId;
            }

            public List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean> getDaysConfig() {
                return daysConfig;
            }

            /**
             * Stores the caller's list reference itself, so later changes to that list are seen
             * through this object.
             */
            public void setDaysConfig(List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean> daysConfig) {
                this.daysConfig = daysConfig;
            }


        }
    }
}
