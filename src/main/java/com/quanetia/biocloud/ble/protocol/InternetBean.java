package com.quanetia.biocloud.ble.protocol;

/**
 * Static network setting of a device, written field by field into the DHCP-off command by
 * MessageManager.closeDeviceAutoIP.
 */
public class InternetBean {
    private String dhcp;
    private String ip;
    private String mask;
    private String gw;
    private String dns;

    public String getDhcp() {
        return dhcp;
    }

    public String getIp() {
        return ip;
    }

    public String getMask() {
        return mask;
    }

    public String getGw() {
        return gw;
    }

    public String getDns() {
        return dns;
    }
}
