/*
 * Reads the menu codes the user may open, along with the response code and message, through
 * payload.results.menus. Checking a permission means looking for a code in that list; a null list
 * means no codes came back.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The menu codes of a work module that the user may open (HttpConfig.COMMON_POWER_WOKE_ATT_PATH).
 * JSON: {"code":"00000000","message":"...","payload":{"results":{"menus":["abiz030101",...]}}}
 */
public class AttPowerBean {

    private String code;
    private String message;
    private PayloadBean payload;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public static class PayloadBean {
        private ResultsBean results;

        public ResultsBean getResults() {
            return results;
        }

        public static class ResultsBean {
            private List<String> menus;

            public List<String> getMenus() {
                return menus;
            }
        }
    }
}
