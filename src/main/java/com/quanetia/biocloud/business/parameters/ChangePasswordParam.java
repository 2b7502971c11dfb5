/*
 * Wraps the user id, old password and new password in payload and params.
 */
package com.quanetia.biocloud.business.parameters;

/**
 * Body changing the signed-in user's password.
 */
public class ChangePasswordParam {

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

            private String userId;
            private String oldPassword;
            private String password;

            /**
             * This is the only constructor, so a ParamsBean cannot be made empty, and with no
             * setters its three values are fixed once built; none of them is checked here.
             */
            public ParamsBean(String userId, String oldPassword, String password) {
                this.userId = userId;
                this.oldPassword = oldPassword;
                this.password = password;
            }
        }
    }
}
