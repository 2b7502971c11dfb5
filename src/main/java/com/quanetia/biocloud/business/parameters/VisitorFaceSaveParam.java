package com.quanetia.biocloud.business.parameters;

/**
 * Body of saving a visitor's face photo: payload.params.avatar, the url of the uploaded picture.
 */
public class VisitorFaceSaveParam {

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

            private String avatar;

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
