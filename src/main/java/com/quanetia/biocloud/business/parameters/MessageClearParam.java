/*
 * Wraps a list of message ids in payload and params, with setters only.
 */
package com.quanetia.biocloud.business.parameters;

import java.util.List;

/**
 * Body marking messages as read: the ids of the unread ones.
 */
public class MessageClearParam {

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

            private List<String> list;

            /**
             * Stores the caller's list reference, so changing that list later changes the body;
             * null and empty lists are kept as given.
             */
            public void setList(List<String> list) {
                this.list = list;
            }
        }
    }
}
