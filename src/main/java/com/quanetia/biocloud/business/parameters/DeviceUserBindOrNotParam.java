/*
 * Carries an area id plus two lists of employee ids, one to add and one to remove, inside payload
 * and params, each with a getter and a setter.
 */
package com.quanetia.biocloud.business.parameters;

import java.util.List;

/**
 * Body of the request that binds and unbinds employees of an area's devices.
 */
public class DeviceUserBindOrNotParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private ParamsBean params;

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {

            /**
             * Stored as given, with no check that it is set before the body is used.
             */
            private String areaId;
            /**
             * Both lists keep the caller's reference and start null; an id placed in both lists is
             * kept in both.
             */
            private List<String> addEmployeeIds;
            private List<String> removeEmployeeIds;

            public String getAreaId() {
                return areaId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public List<String> getAddEmployeeIds() {
                return addEmployeeIds;
            }

            public void setAddEmployeeIds(List<String> addEmployeeIds) {
                this.addEmployeeIds = addEmployeeIds;
            }

            public List<String> getRemoveEmployeeIds() {
                return removeEmployeeIds;
            }

            public void setRemoveEmployeeIds(List<String> removeEmployeeIds) {
                this.removeEmployeeIds = removeEmployeeIds;
            }
        }
    }
}
