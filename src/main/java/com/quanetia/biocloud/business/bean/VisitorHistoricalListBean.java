/*
 * Holds the matching earlier visitors as payload, results and a flat list, with one entry per
 * person carrying contact and vehicle details. Each entry gives both the name parts and the
 * combined formattedName, and each is read through its own getter. Only getters exist, and every
 * field is a String that stays null if not set.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * Visitors invited before, found by a search text (HttpConfig.VISITOR_INVITE_HISTORY_PATH).
 * JSON: {"code":"00000000","payload":{"results":{"list":[{"id","firstName","lastName",
 * "formattedName","companyName","telephone","email","licensePlate","avatar"}]}}}
 */
public class VisitorHistoricalListBean {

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

            /**
             * One earlier visitor. Nothing here checks, trims or derives any field; for example,
             * formattedName is not built from firstName and lastName.
             */
            public static class ListBean {

                /**
                 * The visitor's own id, as returned in the list.
                 */
                private String id;
                private String firstName;
                private String lastName;
                private String formattedName;
                private String companyName;
                private String telephone;
                private String email;
                private String licensePlate;
                /**
                 * The picture address is kept as given and stays null if not set.
                 */
                private String avatar;

                public String getId() {
                    return id;
                }

                public String getFirstName() {
                    return firstName;
                }

                public String getLastName() {
                    return lastName;
                }

                public String getFormattedName() {
                    return formattedName;
                }

                public String getCompanyName() {
                    return companyName;
                }

                public String getTelephone() {
                    return telephone;
                }

                public String getEmail() {
                    return email;
                }

                public String getLicensePlate() {
                    return licensePlate;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
