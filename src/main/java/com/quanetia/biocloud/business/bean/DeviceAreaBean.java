/*
 * Reads the areas a device can be placed in as id and name rows under payload, results and list,
 * and every level also has a setter. A row in the device list carries an areaId, which can be
 * looked up among these ids to show the area's name.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * Areas a device can be placed in.
 */
public class DeviceAreaBean {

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

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            /**
             * Keeps the passed list itself, so later changes to it show through getList.
             */
            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {

                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
