package com.quanetia.biocloud.business.bean;

import java.io.Serializable;

/**
 * One router entry (region, server address, display remark) made Serializable so a list of them
 * can travel in the "routerUrlList" Intent extra to the server choice screen.
 */
public class RouterBeanSerializable implements Serializable {

    private static final long serialVersionUID = 1L;

    private String region;
    private String routerUrl;
    private String remark;

    public RouterBeanSerializable() {
    }

    public RouterBeanSerializable(String region, String routerUrl, String remark) {
        this.region = region;
        this.routerUrl = routerUrl;
        this.remark = remark;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRouterUrl() {
        return routerUrl;
    }

    public void setRouterUrl(String routerUrl) {
        this.routerUrl = routerUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
