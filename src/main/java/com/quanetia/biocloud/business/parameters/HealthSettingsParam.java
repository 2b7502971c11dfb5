/*
 * Wraps a health-settings request as this object, a payload, and a params object whose type is
 * VoBean from HealthPlagueSettingBean, reusing that type rather than defining a params class here.
 * newParam links a fresh VoBean into a new payload, so callers can set fields through
 * getPayload().getParams() at once.
 */
package com.quanetia.biocloud.business.parameters;

import com.quanetia.biocloud.business.bean.HealthPlagueSettingBean;

public class HealthSettingsParam {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public static HealthSettingsParam newParam(){
        HealthSettingsParam healthSettingsParam = new HealthSettingsParam();
        PayloadBean payloadBean = new PayloadBean();
        HealthPlagueSettingBean.PayloadBean.ResultsBean.VoBean params = new HealthPlagueSettingBean.PayloadBean.ResultsBean.VoBean();
        payloadBean.setParams(params);
        healthSettingsParam.setPayload(payloadBean);
        return healthSettingsParam;
    }

    public static class PayloadBean {

        private HealthPlagueSettingBean.PayloadBean.ResultsBean.VoBean params;

        public HealthPlagueSettingBean.PayloadBean.ResultsBean.VoBean getParams() {
            return params;
        }

        public void setParams(HealthPlagueSettingBean.PayloadBean.ResultsBean.VoBean paramsBean) {
            this.params = paramsBean;
        }

    }

}
