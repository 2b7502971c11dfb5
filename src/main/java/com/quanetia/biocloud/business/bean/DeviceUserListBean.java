/*
 * Maps a paged employee reply: the payload wraps results, which hold both the paging counters and
 * the employees of the current page. Callers reach the data through getPayload().getResults(),
 * then read getPagination() to judge whether more pages exist and getList() for the rows. Every
 * nested getter returns null when its key is absent from the parsed data.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * One page of employees bound (or not yet bound) to a device.
 */
public class DeviceUserListBean {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private ResultsBean results;

        public ResultsBean getResults() {
            return results;
        }

        public void setResults(ResultsBean results) {
            this.results = results;
        }

        public static class ResultsBean {

            private PaginationBean pagination;
            /**
             * Rows of the current page only; the total in pagination counts the rows on all pages.
             */
            private List<ListBean> list;

            public PaginationBean getPagination() {
                return pagination;
            }

            public void setPagination(PaginationBean pagination) {
                this.pagination = pagination;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * Paging counters of this reply. The ints read 0 when a key is absent, so check
             * pageSize before dividing by it; for example, total 45 with pageSize 20 rounds up to
             * 3 pages, the last holding 5 rows.
             */
            public static class PaginationBean {

                private int total;
                private int curPage;
                private int pageSize;

                public int getTotal() {
                    return total;
                }

                public void setTotal(int total) {
                    this.total = total;
                }

                public int getCurPage() {
                    return curPage;
                }

                public void setCurPage(int curPage) {
                    this.curPage = curPage;
                }

                public int getPageSize() {
                    return pageSize;
                }

                public void setPageSize(int pageSize) {
                    this.pageSize = pageSize;
                }
            }

            /**
             * One employee row: id identifies the employee, formattedName and deptName are display
             * text, and imageUrl points at the picture. Any of them is null when its key is
             * missing.
             */
            public static class ListBean {

                private String id;
                private String deptName;
                private String formattedName;
                private String imageUrl;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getDeptName() {
                    return deptName;
                }

                public void setDeptName(String deptName) {
                    this.deptName = deptName;
                }

                public String getFormattedName() {
                    return formattedName;
                }

                public void setFormattedName(String formattedName) {
                    this.formattedName = formattedName;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }
            }
        }
    }
}
