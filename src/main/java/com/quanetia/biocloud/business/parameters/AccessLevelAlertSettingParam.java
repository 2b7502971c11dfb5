package com.quanetia.biocloud.business.parameters;

/**
 * Body of the alert settings read and change (HttpConfig.ACCESS_ALERT_SETTING,
 * ACCESS_SET_ALERT_SETTING); type and status are sent only for a change.
 */
public class AccessLevelAlertSettingParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * Builds the payload/params chain, every field left unset.
     */
    public static AccessLevelAlertSettingParam newParam() {
        AccessLevelAlertSettingParam param = new AccessLevelAlertSettingParam();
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

            private String employeeId;
            private Integer type;
            private Integer status;

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }
        }
    }
}
