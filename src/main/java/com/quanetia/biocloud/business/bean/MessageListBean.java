/*
 * Holds one page of the message list response: the pagination figures and the message rows, both
 * under payload.results. Callers reach them through getPayload().getResults(), and each link is
 * null if its key is missing. The pagination figures tell how many pages there are: total 32 with
 * pageSize 15 spans three pages (32 / 15 rounded up), so curPage 3 is the last.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * A page of unread notices or to-do messages.
 * JSON: {"code":"00000000","payload":{"results":{"pagination":{"total":2,"curPage":1,"pageSize":15},
 * "list":[{"id":"...","title":"...","content":"...","publishDateTime":1600000000000,
 * "senderAvatar":"...","senderName":"...","approvalStatus":0,"status":0,"jumpType":1,
 * "businessKey":"..."}]}}}
 */
public class MessageListBean {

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

            private PaginationBean pagination;
            /**
             * Null when the JSON has no list key, so a reader must treat null and an empty list
             * alike.
             */
            private List<ListBean> list;

            public PaginationBean getPagination() {
                return pagination;
            }

            public List<ListBean> getList() {
                return list;
            }

            public static class PaginationBean {

                /**
                 * These are primitive ints, so a missing key reads as 0; a pageSize of 0 must not
                 * be used as a divisor.
                 */
                private int total;
                private int curPage;
                private int pageSize;

                public int getTotal() {
                    return total;
                }

                public int getCurPage() {
                    return curPage;
                }

                public int getPageSize() {
                    return pageSize;
                }
            }

            public static class ListBean {

                private String id;
                private String title;
                private String content;
                /**
                 * Boxed, so an absent timestamp stays null, and unboxing it to long throws
                 * NullPointerException; check it before formatting.
                 */
                private Long publishDateTime;
                private String senderAvatar;
                private String senderName;
                /**
                 * 0 pending, 1 rejected, 2 approved, 3 revoked.
                 */
                private int approvalStatus;
                /**
                 * 0 while unread.
                 */
                private int status;
                /**
                 * 1 opens the request by its business key, 2 the user's face page.
                 */
                private int jumpType;
                /**
                 * The same key fills the {businessKey} segment of the pending-request path whose
                 * answer PendingMessageBean maps.
                 */
                private String businessKey;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public String getContent() {
                    return content;
                }

                public Long getPublishDateTime() {
                    return publishDateTime;
                }

                public String getSenderAvatar() {
                    return senderAvatar;
                }

                public String getSenderName() {
                    return senderName;
                }

                /**
                 * Returns 0 both for a pending request and for a missing key, because the field is
                 * a primitive int.
                 */
                public int getApprovalStatus() {
                    return approvalStatus;
                }

                public int getStatus() {
                    return status;
                }

                public int getJumpType() {
                    return jumpType;
                }

                public String getBusinessKey() {
                    return businessKey;
                }
            }
        }
    }
}
