/*
 * Holds a remote-unlock request as this wrapper, a payload, and a params object with three
 * strings: an employee id, a door name and a level id. newRemoteUnlocksParam returns the three
 * objects already linked, so callers set fields through getPayload().getParams() at once; the
 * plain constructor leaves payload null.
 */
package com.quanetia.biocloud.business.parameters;

public class RemoteUnlocksParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    /**
     * Named differently from the newParam methods of the other parameter classes but builds the
     * same way: payload and params first, then linked into the wrapper.
     */
    public static RemoteUnlocksParam newRemoteUnlocksParam() {
        RemoteUnlocksParam remoteUnlocksParam = new RemoteUnlocksParam();
        PayloadBean payloadBean = new PayloadBean();
        PayloadBean.ParamsBean paramsBean = new PayloadBean.ParamsBean();
        payloadBean.setParams(paramsBean);
        remoteUnlocksParam.setPayload(payloadBean);
        return remoteUnlocksParam;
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
             * All three are plain strings, null until set.
             */
            private String employeeId;
            private String doorName;
            private String levelId;

            public String getEmployeeId() {
                return employeeId;
            }

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public String getDoorName() {
                return doorName;
            }

            public void setDoorName(String doorName) {
                this.doorName = doorName;
            }

            public String getLevelId() {
                return levelId;
            }

            public void setLevelId(String levelId) {
                this.levelId = levelId;
            }
        }
    }
}
