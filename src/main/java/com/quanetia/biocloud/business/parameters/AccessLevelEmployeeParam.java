/*
 * Holds an employee assignment body as payload, then params, with the level id, the all-employee
 * flag and a list of employee ids. newParam() creates the inner objects so the setters can be
 * reached through getPayload().getParams().
 */
package com.quanetia.biocloud.business.parameters;

import java.util.List;

/**
 * Body of the employee assignment of a level (HttpConfig.ACCESS_LEVEL_EMPLOYEE), allEmployee 1 for all.
 */
public class AccessLevelEmployeeParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * Builds the payload/params chain, every field left unset.
     */
    public static AccessLevelEmployeeParam newParam() {
        AccessLevelEmployeeParam param = new AccessLevelEmployeeParam();
        param.payload = new PayloadBean();
        param.payload.params = new PayloadBean.ParamsBean();
        return param;
    }

    public static class PayloadBean {

        private ParamsBean params;

        public ParamsBean getParams() {
            return params;
        }

        public static class ParamsBean {

            private String levelId;
            /**
             * This is an int, so a body built without setAllEmployee carries 0, not an absent
             * value.
             */
            private int allEmployee;
            private List<String> employeeIdList;

            public void setLevelId(String levelId) {
                this.levelId = levelId;
            }

            public void setAllEmployee(int allEmployee) {
                this.allEmployee = allEmployee;
            }

            /**
             * Keeps the caller's list itself rather than a copy of it; if left unset it stays
             * null.
             */
            public void setEmployeeIdList(List<String> employeeIdList) {
                this.employeeIdList = employeeIdList;
            }
        }
    }
}
