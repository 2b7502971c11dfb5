/*
 * Maps a geocoding reply: a status string and a results list whose entries each give one formatted
 * address.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * A reverse geocoding answer (status, results[].formatted_address), read by HomeFragment's address
 * lookup.
 */
public class GoogleAddressBean {

    private String status;
    private List<ResultsBean> results;

    public String getStatus() {
        return status;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {

        /**
         * Named with an underscore to match the reply's key formatted_address.
         */
        private String formatted_address;

        public String getFormatted_address() {
            return formatted_address;
        }
    }
}
