/*
 * Holds the member's doors as payload.results.list, with no pagination. Each entry gives a device
 * name, an access point and an int online status, all read through getters only; this class
 * attaches no meaning to any of them.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * The doors a member may open (HttpConfig.ADMIN_ACCESS_LIST_PATH): device name, access point and
 * online status (0 offline, 1 online).
 */
public class AdminAccessListBean {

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

                private String deviceName;
                private String accessPoint;
                /**
                 * An absent field reads as 0, the int default, which is the same as offline.
                 */
                private int onlineStatus;

                public String getDeviceName() {
                    return deviceName;
                }

                public String getAccessPoint() {
                    return accessPoint;
                }

                public int getOnlineStatus() {
                    return onlineStatus;
                }
            }
        }
    }
}
