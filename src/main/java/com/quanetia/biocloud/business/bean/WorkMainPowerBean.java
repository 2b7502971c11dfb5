/*
 * Holds the permitted module keys as payload, then results, then a string list. Only getters
 * exist, and getList() returns the stored list itself, so callers must handle null at any step and
 * an empty list.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The work modules the user may open (HttpConfig.COMMON_POWER_WOKE_PATH).
 * JSON: {"code":"00000000","message":"...","payload":{"results":{"list":["app-att",...]}}}
 */
public class WorkMainPowerBean {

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
            private List<String> list;

            public List<String> getList() {
                return list;
            }
        }
    }
}
