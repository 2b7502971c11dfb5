package com.quanetia.biocloud.business.bean;

import java.io.Serializable;

/**
 * Content of a device QR code once Base64-decoded: {"sn":...,"key":...}. Serializable so it
 * can travel in a Bundle.
 */
public class DeviceQrcodeResultBean implements Serializable {

    private String sn;
    private String key;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
