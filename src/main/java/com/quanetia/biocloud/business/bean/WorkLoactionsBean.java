/*
 * Holds the work locations response as payload, then results, then a list of ListBean entries.
 * Each entry has an id, name, address, coordinates and the photo flag. Only getters read the data,
 * and the only constructor is on ListBean.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The work locations the user may punch at (/api/acm/app/v1/users/locations).
 */
public class WorkLoactionsBean {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public static class PayloadBean {

        private ResultsBean results;

        public ResultsBean getResults() {
            return results;
        }

        public static class ResultsBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private String id;
                private String name;
                private String address;
                private double latitude;
                private double longitude;
                /**
                 * 1 when a photo must be attached to a punch here.
                 */
                private int isPhoto;

                /**
                 * Takes longitude before latitude, the reverse of the field order, so new
                 * ListBean(id, name, addr, 113.9, 22.5) stores longitude 113.9 and latitude 22.5.
                 * isPhoto is not a parameter and stays 0. Because this constructor is declared,
                 * ListBean has no no-argument constructor.
                 */
                public ListBean(String id, String name, String address, double longitude, double latitude) {
                    this.id = id;
                    this.name = name;
                    this.address = address;
                    this.longitude = longitude;
                    this.latitude = latitude;
                }

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getAddress() {
                    return address;
                }

                public double getLatitude() {
                    return latitude;
                }

                public double getLongitude() {
                    return longitude;
                }

                public int getIsPhoto() {
                    return isPhoto;
                }
            }
        }
    }
}
