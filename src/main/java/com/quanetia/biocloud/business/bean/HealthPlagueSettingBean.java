/*
 * Holds health-check settings in nested layers. The top level has a code and a payload, the
 * payload has dataFmt and results, and results wraps a VoBean holding the settings. Callers walk
 * getPayload, getResults and getVo, and any of these returns null if it was never set. VoBean
 * stores each check switch as an int and adds boolean helpers that treat only the value 1 as
 * enabled.
 */
package com.quanetia.biocloud.business.bean;

public class HealthPlagueSettingBean {

    private String code;
    private PayloadBean payload;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private String dataFmt;
        private ResultsBean results;

        public String getDataFmt() {
            return dataFmt;
        }

        public void setDataFmt(String dataFmt) {
            this.dataFmt = dataFmt;
        }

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

            /**
             * Settings record with the temperature, face-mask, contact-area, contact-person and
             * quarantine-days switches. It also holds the int temperatureUnit, the lowest and
             * highest temperature doubles, and contactAreaCheckDays.
             */
            public static class VoBean {

                private String id;
                private int temperatureCheck;
                private int temperatureUnit;
                private double temperatureLowest;
                private double temperatureHighest;
                private int faceMaskCheck;
                private int contactAreaCheck;
                private int contactAreaCheckDays;
                private int contactPersonCheck;
                private int quarantineDaysCheck;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public int getTemperatureCheck() {
                    return temperatureCheck;
                }

                public void setTemperatureCheck(int temperatureCheck) {
                    this.temperatureCheck = temperatureCheck;
                }

                /**
                 * Returns true only when temperatureCheck is exactly 1. A value of 0, 2 or any
                 * other number reads as disabled, even though the raw getter returns it unchanged.
                 */
                public boolean isTemperatureEnable() {
                    return temperatureCheck == 1;
                }

                public int getTemperatureUnit() {
                    return temperatureUnit;
                }

                public void setTemperatureUnit(int temperatureUnit) {
                    this.temperatureUnit = temperatureUnit;
                }

                /**
                 * Nothing here ties the lowest value to the highest, so a lowest above the highest
                 * is stored as given.
                 */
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

                public int getFaceMaskCheck() {
                    return faceMaskCheck;
                }

                public void setFaceMaskCheck(int faceMaskCheck) {
                    this.faceMaskCheck = faceMaskCheck;
                }

                /**
                 * Follows the same rule as isTemperatureEnable: a faceMaskCheck of 1 gives true
                 * and anything else gives false.
                 */
                public boolean isFaceMaskEnable() {
                    return faceMaskCheck == 1;
                }

                public int getContactAreaCheck() {
                    return contactAreaCheck;
                }

                public void setContactAreaCheck(int contactAreaCheck) {
                    this.contactAreaCheck = contactAreaCheck;
                }

                /**
                 * Although it shares its name with a getter, it returns a boolean that is true
                 * only when contactAreaCheck equals 1. getContactAreaCheck returns the raw int.
                 */
                public boolean isContactAreaCheck() {
                    return contactAreaCheck == 1;
                }

                /**
                 * This is a plain int with no boolean helper. It is stored separately from
                 * contactAreaCheck, and nothing here links the two.
                 */
                public int getContactAreaCheckDays() {
                    return contactAreaCheckDays;
                }

                public void setContactAreaCheckDays(int contactAreaCheckDays) {
                    this.contactAreaCheckDays = contactAreaCheckDays;
                }

                public int getContactPersonCheck() {
                    return contactPersonCheck;
                }

                public void setContactPersonCheck(int contactPersonCheck) {
                    this.contactPersonCheck = contactPersonCheck;
                }

                /**
                 * A contactPersonCheck of 1 gives true, and a value such as 0 or 2 gives false.
                 */
                public boolean isContactPersonCheck() {
                    return contactPersonCheck == 1;
                }

                public int getQuarantineDaysCheck() {
                    return quarantineDaysCheck;
                }

                public void setQuarantineDaysCheck(int quarantineDaysCheck) {
                    this.quarantineDaysCheck = quarantineDaysCheck;
                }

                /**
                 * Applies the same 1-only rule to quarantineDaysCheck.
                 */
                public boolean isQuarantineDaysCheck() {
                    return quarantineDaysCheck == 1;
                }
            }
        }
    }
}
