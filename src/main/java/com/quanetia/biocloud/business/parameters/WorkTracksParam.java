/*
 * Request-body model for uploading the points recorded during a punch. The caller creates a
 * ListBean for each fix, puts them in the list with the punch id, and nests them as
 * payload.params. Points keep the order of the list handed to setList.
 */
package com.quanetia.biocloud.business.parameters;

import java.util.List;

/**
 * Body of a punch track upload (/api/att/app/v1/employees/punch/tracks): the points of a punch.
 */
public class WorkTracksParam {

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

            private String punchId;
            /**
             * Held as given rather than copied, so changing the list after setList also changes
             * what is sent.
             */
            private List<ListBean> list;

            public void setPunchId(String punchId) {
                this.punchId = punchId;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class ListBean {

                private double latitude;
                private double longitude;

                /**
                 * Points are immutable once made: there are no setters, so a wrong fix needs a new
                 * ListBean.
                 */
                public ListBean(double latitude, double longitude) {
                    this.latitude = latitude;
                    this.longitude = longitude;
                }
            }
        }
    }
}
