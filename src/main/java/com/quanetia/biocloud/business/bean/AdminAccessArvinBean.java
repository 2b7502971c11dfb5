/*
 * Holds a zone name, an integer device value and an open flag, all set by the constructor and
 * changeable through setters.
 */
package com.quanetia.biocloud.business.bean;

public class AdminAccessArvinBean {
    String zone;
    int device;
    boolean isOpen = false;

    public AdminAccessArvinBean(String zone, int unlock, boolean isOpen) {
        this.zone = zone;
        // The constructor's unlock argument is stored as device and read back through getDevice.
        device = unlock;
        this.isOpen =  isOpen;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public int getDevice() {
        return device;
    }

    public void setDevice(int unlock) {
        this.device = unlock;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
