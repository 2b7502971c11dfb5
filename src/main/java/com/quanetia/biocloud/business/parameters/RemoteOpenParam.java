/*
 * Holds an employee id and a door id under payload and params. With no setPayload,
 * newRemoteOpenParam builds the chain; an instance made with new RemoteOpenParam() keeps a null
 * payload, so getPayload().getParams() would fail on it.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body of a remote door opening (HttpConfig.ACCESS_DOORS_REMOTEOPEN): who opens which door.
 */
public class RemoteOpenParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * Builds the payload/params chain, every field left unset.
     */
    public static RemoteOpenParam newRemoteOpenParam() {
        RemoteOpenParam param = new RemoteOpenParam();
        // Assigned directly, because the enclosing class may reach the private fields of its
        // nested classes and PayloadBean has no setter for params.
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
            private String id;

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
