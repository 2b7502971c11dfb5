/*
 * Setters only, filled from ParamsBean outward: a caller sets the appointment and visitor ids and
 * the health values, wraps ParamsBean in PayloadBean and sets that here.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body of saving a checked-in visitor's health data: payload.params with the temperature, its
 * unit and the three yes (1) / no (0) answers.
 */
public class VisitorDetailHealthParam {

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
             * Stored apart from visitorId; nothing here links the two.
             */
            private String visitorAppointId;
            private String visitorId;
            /**
             * Kept as text together with its unit, so a value like "36.5" is stored as typed and
             * no conversion between units happens here.
             */
            private String temperature;
            private String temperatureUnit;
            /**
             * Ints default to 0, so an answer the caller never sets reads as no; a value other
             * than 0 or 1 is stored as given.
             */
            private int contactInfectedArea;
            private int contactInfectedPerson;
            private int isolationStatus;

            public void setVisitorAppointId(String visitorAppointId) {
                this.visitorAppointId = visitorAppointId;
            }

            public void setVisitorId(String visitorId) {
                this.visitorId = visitorId;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            public void setTemperatureUnit(String temperatureUnit) {
                this.temperatureUnit = temperatureUnit;
            }

            public void setContactInfectedArea(int contactInfectedArea) {
                this.contactInfectedArea = contactInfectedArea;
            }

            public void setContactInfectedPerson(int contactInfectedPerson) {
                this.contactInfectedPerson = contactInfectedPerson;
            }

            public void setIsolationStatus(int isolationStatus) {
                this.isolationStatus = isolationStatus;
            }
        }
    }
}
