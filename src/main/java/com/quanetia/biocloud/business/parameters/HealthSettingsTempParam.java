/*
 * Holds a temperature-limit request as this wrapper, a payload, and a params object with an id
 * string, highest and lowest limits as doubles, and an int unit. newParam returns the three
 * linked, so setters can be reached through getPayload().getParams() without null checks; the
 * plain constructor leaves payload null.
 */
package com.quanetia.biocloud.business.parameters;

public class HealthSettingsTempParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static HealthSettingsTempParam newParam(){
        HealthSettingsTempParam healthSettingsTempParam = new HealthSettingsTempParam();
        PayloadBean payloadBean = new PayloadBean();
        PayloadBean.ParamsBean paramsBean = new PayloadBean.ParamsBean();
        payloadBean.setParams(paramsBean);
        healthSettingsTempParam.setPayload(payloadBean);
        return healthSettingsTempParam;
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

            /**
             * Null until set; the other fields start at 0 or 0.0.
             */
            private String id;
            /**
             * Doubles here, unlike the string limits in HealthSettingParam, so an unset limit
             * reads as 0.0 rather than null and cannot be told apart from a real 0.0.
             */
            private double temperatureHighest;
            private double temperatureLowest;
            /**
             * Primitive int, so an unset unit reads as 0.
             */
            private int temperatureUnit;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getTemperatureUnit() {
                return temperatureUnit;
            }

            public void setTemperatureUnit(int temperatureUnit) {
                this.temperatureUnit = temperatureUnit;
            }

            public double getTemperatureLowest() {
                return temperatureLowest;
            }

            public void setTemperatureLowest(double temperatureLowest) {
                this.temperatureLowest = temperatureLowest;
            }

            public double getTemperatureHighest() {
                return temperatureHighest;
            }

            public void setTemperatureHighest(double temperatureHighest) {
                this.temperatureHighest = temperatureHighest;
            }
        }
    }
}
