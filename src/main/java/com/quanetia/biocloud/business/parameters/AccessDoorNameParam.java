/*
 * Holds a door rename body as payload, then params, then the new door name. The factory creates
 * both inner objects, so a caller can write getPayload().getParams().setDoorName(name) at once. An
 * instance made with new instead has a null payload and no setter to fill it.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body of a door rename (HttpConfig.ACCESS_DOORS_NAME + door id).
 */
public class AccessDoorNameParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * Builds the payload/params chain, every field left unset.
     */
    public static AccessDoorNameParam newAccessDoorNameParam() {
        AccessDoorNameParam param = new AccessDoorNameParam();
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

            private String doorName;

            public void setDoorName(String doorName) {
                this.doorName = doorName;
            }
        }
    }
}
