/*
 * Holds one page of a device's employees with their fingerprint and face template counts. Unlike
 * DeviceAdminListBean, the paging block is named vo, so paging is read through
 * getResults().getVo(). Every level has getters and setters, so a row's counts can be updated in
 * place after an enrolment. The face count is read with getFacePhotoCount but written with
 * setFaceCount.
 */
package com.quanetia.biocloud.business.bean;

import java.util.List;

/**
 * One page of employees with their fingerprint and face template counts on a device; paging
 * sits in payload.results.vo.
 */
public class DevicePersonBioTempBean {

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

            /**
             * vo holds the paging numbers for the whole result; list holds only the rows of the
             * current page.
             */
            private VoBean vo;
            private List<ListBean> list;

            public VoBean getVo() {
                return vo;
            }

            public void setVo(VoBean vo) {
                this.vo = vo;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public static class VoBean {

                /**
                 * A total of 35 with pageSize 20 spans 2 pages, and page 2 holds 15 rows; if
                 * curPage counts from 1, more pages follow while curPage * pageSize < total.
                 */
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

            public static class ListBean {

                /**
                 * Named empId and empName here but employeeId and employeeName in other beans,
                 * while employeeNo keeps the same name everywhere.
                 */
                private String empId;
                private String empName;
                private String employeeNo;
                private String faceRequestId;
                /**
                 * Ints, so a row missing a count reads as 0, the same as no templates enrolled.
                 */
                private int fingerCount;
                private int facePhotoCount;

                public String getEmpId() {
                    return empId;
                }

                public void setEmpId(String empId) {
                    this.empId = empId;
                }

                public String getEmpName() {
                    return empName;
                }

                public void setEmpName(String empName) {
                    this.empName = empName;
                }

                public String getEmployeeNo() {
                    return employeeNo;
                }

                public void setEmployeeNo(String employeeNo) {
                    this.employeeNo = employeeNo;
                }

                public String getFaceRequestId() {
                    return faceRequestId;
                }

                public void setFaceRequestId(String faceRequestId) {
                    this.faceRequestId = faceRequestId;
                }

                public int getFingerCount() {
                    return fingerCount;
                }

                /**
                 * Writes the field of the same name; only the face count has a setter under a
                 * different name.
                 */
                public void setFingerCount(int fingerCount) {
                    this.fingerCount = fingerCount;
                }

                public int getFacePhotoCount() {
                    return facePhotoCount;
                }

                /**
                 * Callers set the face count after an enrolment under this name; it is the same
                 * facePhotoCount the list shows.
                 */
                public void setFaceCount(int faceCount) {
                    this.facePhotoCount = faceCount;
                }
            }
        }
    }
}
