package com.quanetia.biocloud.business.parameters;

/**
 * Body of the employee list of a level (HttpConfig.ACCESS_LEVEL_EMPLOYEE_LIST), filtered by number or name.
 */
public class AccessLevelEmployeeListParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * Builds the payload/params chain, every field left unset.
     */
    public static AccessLevelEmployeeListParam newParam() {
        AccessLevelEmployeeListParam param = new AccessLevelEmployeeListParam();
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

            private String id;
            private String empNoOrName;

            public void setId(String id) {
                this.id = id;
            }

            public void setEmpNoOrName(String empNoOrName) {
                this.empNoOrName = empNoOrName;
            }
        }
    }
}
