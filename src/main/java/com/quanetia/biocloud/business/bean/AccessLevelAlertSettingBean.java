/*
 * Holds the alert settings as payload.results.list, each entry pairing a type number with its on
 * or off flag. Every field is read through getters only; there are no setters.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The access alert switches (HttpConfig.ACCESS_ALERT_SETTING): type 1 expiry, type 2 exception
 * events, each on or off.
 */
public class AccessLevelAlertSettingBean {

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

                /**
                 * Only 1 and 2 are named in the class comment; this class interprets no value.
                 */
                private int type;
                /**
                 * True when that alert is switched on; an absent flag reads as false, the default
                 * of a boolean field.
                 */
                private boolean enable;

                public int getType() {
                    return type;
                }

                public boolean isEnable() {
                    return enable;
                }
            }
        }
    }
}
