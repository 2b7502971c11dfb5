/*
 * Holds a level rename body as payload, then params, then the new name; the level id is not a
 * field here. newAccessLevelNameParam() creates the inner objects, so
 * getPayload().getParams().setName(name) works at once. A plain new AccessLevelNameParam() has a
 * null payload and no setter to fill it.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body of a level rename (HttpConfig.ACCESS_LEVEL_NAME + level id).
 */
public class AccessLevelNameParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * Builds the payload/params chain, every field left unset.
     */
    public static AccessLevelNameParam newAccessLevelNameParam() {
        AccessLevelNameParam param = new AccessLevelNameParam();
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
