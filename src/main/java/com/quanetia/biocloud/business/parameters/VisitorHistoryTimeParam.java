package com.quanetia.biocloud.business.parameters;

import java.util.List;

/**
 * Body of the visitor history search: payload.params with the day (a timestamp text, "" for all
 * days), the picked visitors' ids and the user's employee id and role.
 */
public class VisitorHistoryTimeParam {

    private PayloadBean payload;

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private ParamsBean params;

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {

            private List<String> visitorIdList;
            private String employeeId;
            private String role;
            private String conditionFiled;
            private String visitDate;

            public void setVisitorIdList(List<String> visitorIdList) {
                this.visitorIdList = visitorIdList;
            }

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public void setConditionFiled(String conditionFiled) {
                this.conditionFiled = conditionFiled;
            }

            public void setVisitDate(String visitDate) {
                this.visitDate = visitDate;
            }
        }
    }
}
