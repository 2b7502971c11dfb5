/*
 * Pairs a code string with a flag telling whether it has unread items. Both are set by the
 * constructor and can be changed through setters.
 */
package com.quanetia.biocloud.business.bean;

public class MessageMenuShowBean {

    private String code;
    private boolean hasUnread;

    public MessageMenuShowBean(String code, boolean hasUnread) {
        this.code = code;
        this.hasUnread = hasUnread;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isHasUnread() {
        return hasUnread;
    }

    public void setHasUnread(boolean hasUnread) {
        this.hasUnread = hasUnread;
    }
}
