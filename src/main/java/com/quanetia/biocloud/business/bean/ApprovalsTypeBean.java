/*
 * Reads leave or overtime types as id and name pairs under payload, results and list. Only
 * ListBean has constructors, so besides rows taken from a response, code can make its own rows
 * with new ListBean(id, name) and mix them with fetched ones.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * Leave or overtime types (/api/att/app/v1/employees/leave/types and /overtime/types); the manual punch
 * screen builds its two check-in/check-out entries from the same item.
 */
public class ApprovalsTypeBean {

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

                /**
                 * Must stay, because declaring the two-argument constructor removes the implicit
                 * default one, and anything that builds rows through a no-argument constructor
                 * would need it.
                 */
                public ListBean() {
                }

                public ListBean(String id, String name) {
                    this.id = id;
                    this.name = name;
                }

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
