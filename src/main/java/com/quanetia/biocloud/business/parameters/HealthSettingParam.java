/*
 * Holds a health-settings request as nested objects: this wrapper, a payload, and a params object.
 * The params object carries three status values typed Object, an auto-check-out config with two
 * hour values held as strings, and a health-check config. That config holds check switches,
 * contact-area days, temperature limits as strings and a boxed temperature unit. No factory exists
 * here, so a caller builds PayloadBean, ParamsBean and each config object and links them before
 * reading through getPayload().getParams(); otherwise the chain meets null. All fields start null
 * until their setters run.
 */
package com.quanetia.biocloud.business.parameters;

public class HealthSettingParam {
    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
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
             * Typed Object, so it takes any value the caller gives, such as a number, string or
             * boolean, and a reader must check or cast the type itself.
             */
            private Object autoCheckOutStatus;
            /**
             * Null until set; getAutoCheckOutConfig returns null on a fresh ParamsBean, so callers
             * create and set the config before filling its hours.
             */
            private AutoCheckOutConfigBean autoCheckOutConfig;
            private HealthCheckConfigBean healthCheckConfig;
            private Object healthCheckStatus;
            private Object messageCheckStatus;

            public Object getAutoCheckOutStatus() {
                return autoCheckOutStatus;
            }

            public void setAutoCheckOutStatus(Object autoCheckOutStatus) {
                this.autoCheckOutStatus = autoCheckOutStatus;
            }

            public AutoCheckOutConfigBean getAutoCheckOutConfig() {
                return autoCheckOutConfig;
            }

            public void setAutoCheckOutConfig(AutoCheckOutConfigBean autoCheckOutConfig) {
                this.autoCheckOutConfig = autoCheckOutConfig;
            }

            public HealthCheckConfigBean getHealthCheckConfig() {
                return healthCheckConfig;
            }

            public void setHealthCheckConfig(HealthCheckConfigBean healthCheckConfig) {
                this.healthCheckConfig = healthCheckConfig;
            }

            public Object getHealthCheckStatus() {
                return healthCheckStatus;
            }

            public void setHealthCheckStatus(Object healthCheckStatus) {
                this.healthCheckStatus = healthCheckStatus;
            }

            public Object getMessageCheckStatus() {
                return messageCheckStatus;
            }

            public void setMessageCheckStatus(Object messageCheckStatus) {
                this.messageCheckStatus = messageCheckStatus;
            }

            public static class AutoCheckOutConfigBean {

                /**
                 * Hour counts are kept as strings, so any parsing into numbers and any range
                 * checking falls to the code that reads them.
                 */
                private String autoCheckAfterVisitHours;
                private String checkAfterVisitHours;

                public String getAutoCheckAfterVisitHours() {
                    return autoCheckAfterVisitHours;
                }

                public void setAutoCheckAfterVisitHours(String autoCheckAfterVisitHours) {
                    this.autoCheckAfterVisitHours = autoCheckAfterVisitHours;
                }

                public String getCheckAfterVisitHours() {
                    return checkAfterVisitHours;
                }

                public void setCheckAfterVisitHours(String checkAfterVisitHours) {
                    this.checkAfterVisitHours = checkAfterVisitHours;
                }
            }

            /**
             * Every field but the unit is a String, including the limits, so values such as "37.3"
             * are stored as text exactly as given and compared nowhere in this class.
             */
            public static class HealthCheckConfigBean {

                private String contactAreaCheck;
                /**
                 * Day count held as a string, like the other values in this bean.
                 */
                private String contactAreaCheckDays;
                private String contactPersonCheck;
                private String quarantineDaysCheck;
                private String temperatureCheck;
                /**
                 * Highest and lowest limits are separate text values; nothing here makes sure the
                 * lowest is below the highest.
                 */
                private String temperatureHighest;
                private String temperatureLowest;
                /**
                 * Boxed like the other fields, so an unset unit stays null and a partial update leaves it out.
                 */
                private Integer temperatureUnit;

                public String getContactAreaCheck() {
                    return contactAreaCheck;
                }

                public void setContactAreaCheck(String contactAreaCheck) {
                    this.contactAreaCheck = contactAreaCheck;
                }

                public String getContactAreaCheckDays() {
                    return contactAreaCheckDays;
                }

                public void setContactAreaCheckDays(String contactAreaCheckDays) {
                    this.contactAreaCheckDays = contactAreaCheckDays;
                }

                public String getContactPersonCheck() {
                    return contactPersonCheck;
                }

                public void setContactPersonCheck(String contactPersonCheck) {
                    this.contactPersonCheck = contactPersonCheck;
                }

                public String getQuarantineDaysCheck() {
                    return quarantineDaysCheck;
                }

                public void setQuarantineDaysCheck(String quarantineDaysCheck) {
                    this.quarantineDaysCheck = quarantineDaysCheck;
                }

                public String getTemperatureCheck() {
                    return temperatureCheck;
                }

                public void setTemperatureCheck(String temperatureCheck) {
                    this.temperatureCheck = temperatureCheck;
                }

                public String getTemperatureHighest() {
                    return temperatureHighest;
                }

                public void setTemperatureHighest(String temperatureHighest) {
                    this.temperatureHighest = temperatureHighest;
                }

                public String getTemperatureLowest() {
                    return temperatureLowest;
                }

                public void setTemperatureLowest(String temperatureLowest) {
                    this.temperatureLowest = temperatureLowest;
                }

                /**
                 * Unboxes the Integer field to int, so call it only after setTemperatureUnit has
                 * run; on a fresh bean the field is null and unboxing throws NullPointerException.
                 */
                public int getTemperatureUnit() {
                    return temperatureUnit;
                }

                /**
                 * Takes a primitive int and autoboxes it, so once set, the unit cannot be put back
                 * to null through this setter.
                 */
                public void setTemperatureUnit(int temperatureUnit) {
                    this.temperatureUnit = temperatureUnit;
                }
            }
        }
    }
}
