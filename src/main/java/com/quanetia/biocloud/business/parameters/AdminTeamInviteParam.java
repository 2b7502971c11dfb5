/*
 * Wraps one employee id in payload and params; with setters only, the chain is filled from the
 * inside out and not read back through this class.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body inviting a team member to activate the app.
 */
public class AdminTeamInviteParam {

    private PayloadBean payload;

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static class PayloadBean {

        private ParamsBean params;

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {

            private String employeeId;

            public void setEmployeeId(String employeeId) {
                this.employeeId = employeeId;
            }
        }
    }
}
