package com.quanetia.biocloud.business.bean;

/**
 * One row of the message settings: the event's label and whether the channel is switched on.
 */
public class MessageSettingBean {

    private String eventType;
    private boolean status;

    public MessageSettingBean(String eventType, boolean status) {
        this.eventType = eventType;
        this.status = status;
    }

    public String getEventType() {
        return eventType;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
