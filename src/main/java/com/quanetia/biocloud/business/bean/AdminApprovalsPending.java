/*
 * Holds a page of approval requests as payload.results, pairing pagination with the list. Each
 * entry describes the request (id, type, code, status, times, duration, comment), who made it, and
 * who decided it. The times are not stored alike: request, start, end and adjustment times are
 * longs, while approvalDateTime is a String, so the two kinds need different handling for display.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * A page of the requests waiting for the user's approval or already decided
 * (/api/aprv/app/v1/employees/pending/approvals and /history/approvals), with the requester's name and photo.
 */
public class AdminApprovalsPending {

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
            private List<ListBean> list;

            public PaginationBean getPagination() {
                return pagination;
            }

            public List<ListBean> getList() {
                return list;
            }

            /**
             * The number of pages follows from these: with total 45 and pageSize 20 there are
             * ceil(45 / 20) = 3 pages, the last holding 5 requests.
             */
            public static class PaginationBean {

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
                /**
                 * formattedName and imageUrl belong to the requester; the approver has separate
                 * fields below.
                 */
                private String formattedName;
                private String imageUrl;
                /**
                 * requestType and requestCode are both plain strings; this class attaches no
                 * meaning to either.
                 */
                private String requestType;
                private String requestCode;
                /**
                 * A number this class does not interpret; an absent value reads as 0, the int
                 * default.
                 */
                private int requestStatus;
                /**
                 * The four long times are kept as received; no conversion is done here, and an
                 * absent one reads as 0.
                 */
                private long requestDateTime;
                private long startDateTime;
                private long endDateTime;
                private long adjustmentDateTime;
                /**
                 * A long like the times above; its unit is not set by this class.
                 */
                private long effectiveDuration;
                private String comment;
                /**
                 * Unlike the long times above, this one arrives as a String and would need parsing
                 * before it could be formatted the same way.
                 */
                private String approvalDateTime;
                /**
                 * The approver's name and photo, shown next to the requester's formattedName and
                 * imageUrl.
                 */
                private String approvalName;
                private String approvalImageUrl;

                public String getId() {
                    return id;
                }

                public String getFormattedName() {
                    return formattedName;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getRequestType() {
                    return requestType;
                }

                public String getRequestCode() {
                    return requestCode;
                }

                public int getRequestStatus() {
                    return requestStatus;
                }

                public long getRequestDateTime() {
                    return requestDateTime;
                }

                public long getStartDateTime() {
                    return startDateTime;
                }

                public long getEndDateTime() {
                    return endDateTime;
                }

                public long getAdjustmentDateTime() {
                    return adjustmentDateTime;
                }

                public long getEffectiveDuration() {
                    return effectiveDuration;
                }

                public String getComment() {
                    return comment;
                }

                public String getApprovalDateTime() {
                    return approvalDateTime;
                }

                public String getApprovalName() {
                    return approvalName;
                }

                public String getApprovalImageUrl() {
                    return approvalImageUrl;
                }
            }
        }
    }
}
