package com.quanetia.biocloud.business.parameters;

/**
 * Body of the access level list (HttpConfig.ACCESS_LEVELS_LIST), filtered by name when one is set.
 */
public class AccessLevelsListParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * Builds the payload/params chain, every field left unset.
     */
    public static AccessLevelsListParam newAccessLevelsListParam() {
        AccessLevelsListParam param = new AccessLevelsListParam();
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

            private String name;

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
