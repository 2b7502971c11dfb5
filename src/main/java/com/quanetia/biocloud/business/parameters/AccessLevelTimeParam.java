/*
 * Holds a time zone change body as payload, then params, with a name, the default flag and the
 * per-day configuration. The day configuration is typed as the day entries of
 * GeneralPermissionListBean, so entries from that response can be passed in directly. newParam()
 * creates the inner objects before any setter is used.
 */
package com.quanetia.biocloud.business.parameters;

import com.quanetia.biocloud.business.bean.GeneralPermissionListBean;

import java.util.List;

/**
 * Body of the time zone change of a level (HttpConfig.ACCESS_LEVELS_TIME + time zone id).
 */
public class AccessLevelTimeParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    /**
     * Builds the payload/params chain, every field left unset.
     */
    public static AccessLevelTimeParam newParam() {
        AccessLevelTimeParam param = new AccessLevelTimeParam();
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
            /**
             * This is an int, so it holds 0 whenever setDefaultLevel is not called.
             */
            private int defaultLevel;
            private List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean> daysConfig;

            public void setName(String name) {
                this.name = name;
            }

            public void setDefaultLevel(int defaultLevel) {
                this.defaultLevel = defaultLevel;
            }

            /**
             * Stores the list reference it is given, so later edits to those entries show up in
             * this body.
             */
            public void setDaysConfig(List<GeneralPermissionListBean.PayloadBean.ResultsBean.ListBean.DaysConfigListBean> daysConfig) {
                this.daysConfig = daysConfig;
            }
        }
    }
}
