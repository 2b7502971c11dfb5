package com.quanetia.biocloud.business.bean;

/**
 * Content of a visitor check-in QR code once Base64-decoded: {"id":...}, the appointment id.
 */
public class QrScanVisitorCheckInBean {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
