/*
 * Maps the country time-zone reply as payload, then results, then a list of key/value entries,
 * which a caller reads through getPayload().getResults().getList() to build its choices.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * Time zones of a country; keyName is the zone id sent back, keyValue the text shown.
 */
public class DeviceTimeZoneBean {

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

            /**
             * Null when the reply has no list key, and each level above can be null the same way,
             * so check every step of the chain.
             */
            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One selectable zone: the label shown comes from keyValue and the id sent back from
             * keyName, so the two must stay paired within the same entry.
             */
            public static class ListBean {

                private String keyName;
                private String keyValue;

                public String getKeyName() {
                    return keyName;
                }

                public void setKeyName(String keyName) {
                    this.keyName = keyName;
                }

                public String getKeyValue() {
                    return keyValue;
                }

                public void setKeyValue(String keyValue) {
                    this.keyValue = keyValue;
                }
            }
        }
    }
}
