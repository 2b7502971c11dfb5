/*
 * Wraps four strings in payload and params. With setters only, a caller fills ParamsBean, sets it
 * on PayloadBean and sets that here.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body switching one event of the message settings on ("1") or off ("0") for one channel.
 */
public class MessageSettingServerParam {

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
             * Stored as given, with no check against eventType or messageType.
             */
            private String employeeReceiveSettingsId;
            private String eventType;
            private String messageType;
            /**
             * A string, not a boolean or int, so the caller must pass the text form; if unset it
             * stays null rather than any off value.
             */
            private String value;

            public void setEmployeeReceiveSettingsId(String employeeReceiveSettingsId) {
                this.employeeReceiveSettingsId = employeeReceiveSettingsId;
            }

            public void setEventType(String eventType) {
                this.eventType = eventType;
            }

            public void setMessageType(String messageType) {
                this.messageType = messageType;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
