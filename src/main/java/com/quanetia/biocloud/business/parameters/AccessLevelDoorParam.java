/*
 * Holds a door assignment body as payload, then params, with the level id and the list of door
 * ids. Use newParam() so the payload and params objects exist before their setters are called.
 */
package com.quanetia.biocloud.business.parameters;

import java.util.List;

/**
 * Body of the door assignment of a level (HttpConfig.ACCESS_LEVELS_DOORS).
 */
public class AccessLevelDoorParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * Builds the payload/params chain, every field left unset.
     */
    public static AccessLevelDoorParam newParam() {
        AccessLevelDoorParam param = new AccessLevelDoorParam();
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
            private List<String> doorIdList;

            public void setLevelId(String levelId) {
                this.levelId = levelId;
            }

            /**
             * Stores the given list itself, so later changes the caller makes to it also appear in
             * this body. A list that is never set stays null.
             */
            public void setDoorIdList(List<String> doorIdList) {
                this.doorIdList = doorIdList;
            }
        }
    }
}
