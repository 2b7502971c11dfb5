/*
 * Reads a device found by serial number through payload.results.vo, which holds its model and a
 * secuKey string. Every level has getters and setters.
 */
package com.quanetia.biocloud.business.bean;

/**
 * Device information looked up by serial number: the model and its security key.
 */
public class DeviceInfoBySnBean {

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

                private String model;
                /**
                 * Kept exactly as the response gives it; nothing here checks or changes it, and a
                 * missing key reads as null.
                 */
                private String secuKey;

                public String getModel() {
                    return model;
                }

                public void setModel(String model) {
                    this.model = model;
                }

                public String getSecuKey() {
                    return secuKey;
                }

                public void setSecuKey(String secuKey) {
                    this.secuKey = secuKey;
                }
            }
        }
    }
}
