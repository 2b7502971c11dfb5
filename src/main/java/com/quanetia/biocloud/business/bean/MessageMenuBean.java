/*
 * Holds the menu-permission response as a list of sub-menu code strings under
 * payload.results.menus. A caller can test a code with menus.contains once the list and each
 * parent link are known not to be null.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The codes of the message sub-menus the user may see.
 * JSON: {"code":"00000000","payload":{"results":{"menus":["abiz0101","abiz0102"]}}}
 */
public class MessageMenuBean {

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

            private List<String> menus;

            public List<String> getMenus() {
                return menus;
            }
        }
    }
}
