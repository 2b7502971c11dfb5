package com.quanetia.biocloud.business.parameters;

/**
 * Body of the default flag change of a level (HttpConfig.ACCESS_LEVEL_DEFAULT + level id), 1 default.
 */
public class AccessLevelDefaultParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * Builds the payload/params chain, every field left unset.
     */
    public static AccessLevelDefaultParam newParam() {
        AccessLevelDefaultParam param = new AccessLevelDefaultParam();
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

            private int defaultLevel;

            public void setDefaultLevel(int defaultLevel) {
                this.defaultLevel = defaultLevel;
            }
        }
    }
}
